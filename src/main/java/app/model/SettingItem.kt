/*
 * Setting row data; SettingListItem pairs a type with the SettingItem its row shows.
 */
package app.model

data class SettingItem(val type: Int, val icon: Int, val title: String)

data class SettingListItem(val type: Int, val item: SettingItem)
