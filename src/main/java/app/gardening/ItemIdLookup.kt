package app.gardening

public class ItemIdLookup(

    val items: List<*>

): Function1<Int, Any?> {

    // Reads the item at the index; no value is derived from it
    override fun invoke(index: Int): Any? {

        // Throws for an index outside items; otherwise always returns null.
        items[index]
        return null

    }

}
