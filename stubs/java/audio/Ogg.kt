// Stand-in for the app's OGG conversion of a recording (audio.convertToOgg has no body in the tree,
// and no served package turns the recorder's AAC in MPEG-4 into Ogg): the file is handed on as it is.
package audio

/** The path of the file to upload for the recording at [path]: here [path] itself, unconverted. */
fun convertToOgg(path: String): String = path
