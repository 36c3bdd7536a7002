/*
 * Suspend function object returning the client's getMe() result untyped.
 */
package app.zalritor.continuations

class MeAsyncFetcher(
    private val client: ZalriTor,
):suspend()-> Any? {
    override suspend fun invoke(): Any? {
       return client.exAuthApiClient.getMe()
    }
}
