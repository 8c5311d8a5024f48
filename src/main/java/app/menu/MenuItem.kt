/*
 * Menu row data: id selects the screen, and icon is a drawable resource id.
 */
package app.menu

data class MenuItem(val id: Int, val icon: Int, val title: String)
