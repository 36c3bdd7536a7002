package app.compat;

import com.google.android.gms.internal.measurement.zzmz;
import com.google.android.gms.internal.measurement.zznr;
import com.google.android.gms.internal.measurement.zzoc;
import com.google.android.gms.internal.measurement.zzpn;

import common.EncodingHelper;
import datamatrix.Encoder;
import datamatrix.EncoderContext;
import measurement.FlagSupplier;

public class TextEncoder implements
        AnimationCallbacks,
        FlagSupplier,
        Encoder {

    public static TextEncoder DEFAULT_INSTANCE;
    public final int kind;

    public TextEncoder(int kind) {
        this.kind = kind;
    }

    public TextEncoder() {
        this.kind = 2;
    }

    @Override
    public final void encode(EncoderContext encoderContext) {
        StringBuilder codewords = new StringBuilder();
        codewords.append('\u0000');
        while (encoderContext.hasMoreCharacters()) {
            codewords.append(encoderContext.getCurrentChar());
            encoderContext.pos++;

            int newMode = EncodingHelper.lookAheadTest(encoderContext.msg, encoderContext.pos, 5);
            if (newMode != 5) {
                encoderContext.newEncoding = 0;
                break;
            }
        }
        int length = codewords.length() - 1;
        int total = length + (encoderContext.codewords.length() + 1);
        encoderContext.updateSymbolInfo(total);
        int with = encoderContext.symbolInfo.dataCapacity - total;
        // The length prefix is only written when more data follows or capacity remains
        if (encoderContext.hasMoreCharacters() || with > 0) {

            if (length <= 249) {
                codewords.setCharAt(0, (char) length);
            } else if (length <= 1555) {
                codewords.setCharAt(0, (char) (249 + length / 250));
                codewords.insert(1, (char) (length % 250));
            } else {
                throw new IllegalStateException("Message length not in valid ranges: " + length);
            }
        }
        // Each codeword is randomized by its position in the output
        for (int i = 0, c = codewords.length(); i < c; i++) {
            char ch = codewords.charAt(i);
            int pad = encoderContext.codewords.length();
            int valp = ((pad + 1) * 149) % 255 + 1;
            ch = (char) (ch + valp);
            if (ch > 255) {
                ch = (char) (ch - 256);
            }
            encoderContext.writeCodeword(ch);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onEnd() {
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 4:
                return (int) zzmz.zzaf();
            case 5:
                return zzmz.zzz();
            case 6:
                return (int) zzmz.zzm();
            case 7:
                return zzoc.zzc();
            case 8:
                return zzpn.zzb();
            default:
                return zznr.zzb();
        }
    }
}
