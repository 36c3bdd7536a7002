package app.util

object VersionUtils {
    @JvmStatic
    val version = "4.5.3".split("-")[0]

    /**
     * @param compare version to compare the current version with
     * @return returns 0 if the same,
     * returns 1 if current > compare,
     * returns -1 if current < compare
     */
    @JvmStatic
    fun compareVersion(compare: String): Int {
        val current = version.split(".")
        val comparing = compare.split(".")
        val maxVersionLength = Math.max(current.size, comparing.size)
        for (i in 0 until maxVersionLength) {
            // Missing parts count as 0, so "4.5" equals "4.5.0". A non-numeric part throws
            // NumberFormatException.
            val currentVal = if (i < current.size) current[i].toInt() else 0
            val newVal = if (i < comparing.size) comparing[i].toInt() else 0
            val compareResult = currentVal.compareTo(newVal)
            if (compareResult != 0) {
                return compareResult
            }
        }
        return 0
    }
}
