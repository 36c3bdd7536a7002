/*
 * Calls getVersion with the default service name and the aos platform.
 */
package remote.api

import actionstore.ExLibConfig

suspend fun VersionService.getVersion() =
    getVersion(ExLibConfig.ServiceNames.DEFAULT, "aos")
