/*
 * Another multi-role callback: the int kind only steers apply(), while call(), parse(),
 * onCompleted() and createExtractors() ignore it. parse() turns a JSON object with a filename and
 * Base64 contents into a ReportFile, and onCompleted(true) schedules an IndexTask on the Sdk
 * executor.
 */
package app.compat;

import android.util.Base64;
import android.util.JsonReader;

import com.dordavel.channel.plugin.android.activity.chat.viewholder.AbsHostMessageHolder;
import com.dordavel.channel.plugin.android.enumerate.DayOfWeekType;
import com.dordavel.channel.plugin.android.model.repo.LoungeChatsRepo;
import com.dordavel.channel.plugin.android.model.repo.LoungeRepo;
import com.dordavel.channel.plugin.android.model.repo.UserChatsRepo;
import com.dordavel.channel.plugin.android.model.rest.Message;
import com.dordavel.com.annimon.stream.function.Function;
import com.dordavel.com.google.android.exoplayer2.extractor.Extractor;
import com.dordavel.com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.dordavel.com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.dordavel.org.antlr.v4.runtime.tree.TerminalNode;
import com.dordavel.rx.functions.Func2;

import core.Sdk;
import events.EventHub;
import indexing.IndexTask;
import indexing.Indexer;
import internal.FeatureGate;
import internal.Utils;
import model.ReportFile;
import report.ReportJsonTransform;
import safety.CrashGuard;
import strings.StringHelper;

import java.io.IOException;

public final class DispatchingFunction implements
        Hooks.FunctionHook,
        EventHub.Listener,
        FeatureGate.Callback,
        ReportJsonTransform.ObjectParser,
        Function,
        Func2,
        ExtractorsFactory {

    public final int kind;

    public DispatchingFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call(Object message, Object uris) {
        // Both arguments are cast, so they must be a LoungeRepo and a UserChatsRepo in that order.
        return new LoungeChatsRepo((LoungeRepo) message, (UserChatsRepo) uris);
    }

    @Override
    public final Extractor[] createExtractors() {
        return FlvExtractor.a();
    }

    /**
     * filename and contents may appear in either order; unknown keys are skipped and a repeated
     * key keeps its last value.
     */
    @Override
    public final Object parse(final JsonReader reader) throws IOException {
        reader.beginObject();
        String filename = null;
        byte[] contents = null;
        while (reader.hasNext()) {
            final String nextName = reader.nextName();
            if (!nextName.equals("filename")) {
                if (!nextName.equals("contents")) {
                    reader.skipValue();
                    continue;
                }
                // Flag 2 is Base64.NO_WRAP; malformed Base64 makes decode throw
                // IllegalArgumentException.
                contents = Base64.decode(reader.nextString(), 2);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
                continue;
            }
            filename = reader.nextString();
            if (filename == null) {
                throw new NullPointerException("Null filename");
            }
        }
        reader.endObject();
        // Both fields are required; for an object with only "filename", the exception message
        // lists " contents" after the prefix.
        if (filename != null && contents != null) {
            return new ReportFile(filename, contents);
        }
        final StringBuilder sb = new StringBuilder();
        if (filename == null) {
            sb.append(" filename");
        }
        if (contents == null) {
            sb.append(" contents");
        }
        throw new IllegalStateException(StringHelper.concat("Missing required properties:", sb));
    }

    @Override
    public final void onCompleted(boolean enabled) {
        // Does nothing unless called with true and CrashGuard does not report Indexer as crashing.
        if (enabled) {
            if (!CrashGuard.isCrashing(Indexer.class)) {
                try {
                    try {
                        Sdk.getExecutor().execute(new IndexTask());
                    } catch (Exception e) {
                        Utils.logException(Indexer.TAG, e);
                    }
                } catch (Throwable e) {
                    CrashGuard.handle(Indexer.class, e);
                }
            }
        }
    }

    @Override
    public final Object apply(Object target) {
        // Kinds 4, 5 and 7 cast to String, Message and DayOfWeekType; every other kind casts to
        // TerminalNode, so a mismatched target throws ClassCastException.
        switch (this.kind) {
            case 4:
                return AbsHostMessageHolder.d((String) target);
            case 5:
                return ((Message) target).getId();
            case 7:
                return ((DayOfWeekType) target).getString();
            default:
                return ((TerminalNode) target).getText();
        }
    }

}
