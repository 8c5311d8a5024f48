package app.adapter

/** A track of the music list, built by Gson from its JSON. */
data class ScaryMusicModel(val name: String, val url: String)
