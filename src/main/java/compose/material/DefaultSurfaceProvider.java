/*
 * Single shared SurfaceProvider whose two composable accessors each wrap one read in a replaceable
 * group. colors returns the shared SurfaceDefaults.defaultColors; contentColor returns the packed
 * value of the ColorValue provided for SurfaceLocals.LocalSurfaceColor.
 */
package compose.material;

import androidx.compose.runtime.Composer;

import app.util2.ColorValue;
import meta.DeprecatedApi;
import surface.SurfaceColors;
import surface.SurfaceProvider;

public final class DefaultSurfaceProvider implements SurfaceProvider {

    public static final DefaultSurfaceProvider INSTANCE;

    static {
        INSTANCE = new DefaultSurfaceProvider();
    }

    @Override
    @DeprecatedApi
    public final SurfaceColors colors(Composer $composer) {
        $composer.startReplaceableGroup(1285764247);
        SurfaceColors surfaceColors = SurfaceDefaults.defaultColors;
        $composer.endReplaceableGroup();
        return surfaceColors;
    }

    @Override
    @DeprecatedApi
    public final long contentColor(Composer $composer) {
        $composer.startReplaceableGroup(-2059468846);
        // consume returns the nearest provided value in the calling composition, so the result
        // changes with the enclosing provider.
        long colorContentColor = ((ColorValue) $composer.consume(SurfaceLocals.LocalSurfaceColor)).value;
        $composer.endReplaceableGroup();
        return colorContentColor;
    }
}
