/*
 * Bundles several unrelated callback and parser roles into one class, so one instance can be
 * handed to any of the listed interfaces. The int kind chosen at construction matters only to
 * apply(), which casts its argument according to it; the other methods behave the same for every
 * kind. parse() turns a JSON object into a RolloutAssignment, and onCompleted(true) initializes
 * the suggestions manager.
 */
package app.compat;

import android.content.Context;
import android.util.JsonReader;

import com.dordavel.channel.plugin.android.activity.chat.dialog.ReactionsDialog;
import com.dordavel.channel.plugin.android.antlr.TextBlockParser;
import com.dordavel.channel.plugin.android.model.rest.File;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.channel.plugin.android.model.rest.Reaction;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramChildren;
import com.dordavel.channel.plugin.android.model.rest.media.instagram.InstagramChildrenData;
import com.dordavel.channel.plugin.android.util.AlarmCenter;
import com.dordavel.channel.plugin.android.util.draw.Display;
import com.dordavel.com.annimon.stream.function.Function;
import com.dordavel.com.annimon.stream.function.Predicate;
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor;
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.dordavel.com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.dordavel.rx.functions.Action1;

import io.channel.plugin.android.model.entity.ProfileEntity;

import internal.FeatureGate;
import model.RolloutAssignment;
import model.RolloutVariant;
import report.ReportJsonTransform;
import safety.CrashGuard;
import strings.StringHelper;
import suggestions.SuggestionsManager;

import java.io.IOException;

public final class DispatchingCallback implements
        Hooks.CallbackHook,
        FeatureGate.Callback,
        ReportJsonTransform.ObjectParser,
        Function,
        Predicate,
        Action1,
        ExtractorsFactory {

    /**
     * Selects the branch in apply(); every other method here ignores it.
     */
    public final int kind;

    public DispatchingCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Casts the value to Integer, so any other type throws ClassCastException, and passes it on
     * unchanged.
     */
    @Override
    public final void call(Object value) {
        AlarmCenter.a((Integer) value);
    }

    @Override
    public final Extractor[] createExtractors() {
        return MatroskaExtractor.a();
    }

    /**
     * Reads one JSON object into a RolloutAssignment: four known keys fill the builder, any other
     * key's value is skipped, and build() runs after the closing brace.
     */
    @Override
    public final Object parse(final JsonReader reader) throws IOException {
        RolloutAssignment.Builder builder;
        builder = new RolloutAssignment.Builder();
        reader.beginObject();
        while (reader.hasNext()) {
            final String nextName = reader.nextName();
            switch (nextName) {
                // Unknown keys are skipped value and all, so unrecognized fields do not break
                // parsing.
                default: {
                    reader.skipValue();
                    continue;
                }
                // The nested object needs both rolloutId and variantId; other nested keys are
                // skipped, and a repeated key keeps its last value.
                case "rolloutVariant": {
                    reader.beginObject();
                    String rolloutId = null;
                    String variantId = null;
                    while (reader.hasNext()) {
                        final String nextName2 = reader.nextName();
                        // Labeled block: a recognized key is consumed and loops via continue,
                        // while break falls through to skipValue for anything else.
                        readVariantField: {
                            if (nextName2.equals("rolloutId")) {
                                final String value = reader.nextString();
                                if (value == null) {
                                    throw new NullPointerException("Null rolloutId");
                                }
                                rolloutId = value;
                            }
                            else {
                                if (!nextName2.equals("variantId")) {
                                    break readVariantField;
                                }
                                final String value = reader.nextString();
                                if (value == null) {
                                    throw new NullPointerException("Null variantId");
                                }
                                variantId = value;
                            }
                            continue;
                        }
                        reader.skipValue();
                    }
                    reader.endObject();
                    // Example: a nested object holding only rolloutId leaves variantId null, so
                    // the exception message ends with the list " variantId"; with neither key both
                    // names appear.
                    if (rolloutId == null || variantId == null) {
                        final StringBuilder sb = new StringBuilder();
                        if (rolloutId == null) {
                            sb.append(" rolloutId");
                        }
                        if (variantId == null) {
                            sb.append(" variantId");
                        }
                        throw new IllegalStateException(StringHelper.concat("Missing required properties:", sb));
                    }
                    builder.rolloutVariant = new RolloutVariant(rolloutId, variantId);
                    continue;
                }
                case "parameterValue": {
                    final String value = reader.nextString();
                    if (value == null) {
                        throw new NullPointerException("Null parameterValue");
                    }
                    builder.parameterValue = value;
                    continue;
                }
                case "templateVersion": {
                    // Bit 0x1 of setFlags is set whenever this key appears, independent of the
                    // other keys.
                    builder.templateVersion = reader.nextLong();
                    final int flags = builder.setFlags | 0x1;
                    builder.setFlags = flags;
                    continue;
                }
                case "parameterKey": {
                    final String value = reader.nextString();
                    if (value == null) {
                        throw new NullPointerException("Null parameterKey");
                    }
                    builder.parameterKey = value;
                    continue;
                }
            }
        }
        reader.endObject();
        return builder.build();
    }

    @Override
    public final void onCompleted(boolean enabled) {
        if (enabled) {
            if (!CrashGuard.isCrashing(SuggestionsManager.class)) {
                try {
                    SuggestionsManager.INSTANCE.initialize();
                    // The static enabled flag is only switched on if initialization left at least
                    // one entry; an empty list leaves it untouched.
                    if (!SuggestionsManager.entries.isEmpty()) {
                        SuggestionsManager.enabled = true;
                    }
                } catch (Throwable e) {
                    // Any Throwable, including Errors, from initialization is passed to CrashGuard
                    // instead of propagating to the caller.
                    CrashGuard.handle(SuggestionsManager.class, e);
                }
            }
        }
    }

    @Override
    public final Object apply(Object target) {
        // Each kind casts the target to a different type, so kind and target class must match or a
        // ClassCastException follows; for example kind 6 expects a Message and returns its web
        // page.
        switch (this.kind) {
            case 7:
                return InstagramChildren.a((InstagramChildrenData) target);
            case 6:
                return ((Message) target).getWebPage();
            case 5:
                return ((ProfileEntity) target).getName();
            case 9:
                return Display.a((Context) target);
            case 3:
                return ReactionsDialog.d((Reaction) target);
        }
        // Every kind not listed, such as 0 or 8, falls through to the EscapeContext cast.
        return ((TextBlockParser.EscapeContext) target).getText();
    }


    @Override
    public final boolean test(Object target) {
        // Casts to File and reports isImage(); a non-File target throws ClassCastException.
        return ((File) target).isImage();
    }
}
