// In-memory state of BackendStub, a stand-in for the app's backend (API server and account server),
// for local runs and tests. Nothing is persisted; only requests (and BackendStub's test hooks)
// change it. All access happens while BackendStub is locked.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.ZoneId;
import java.util.*;

final class State {

    /** One account; provider is "email", "google", "naver", "kakao" or "qr". */
    static final class User {
        final String uuid, sid, provider;
        final String account;                 // shown by v2/iap/find: e-mail or provider-sid
        String email, passwordHash;           // e-mail accounts only

        // profile (v2/user/info)
        String nickname = "";
        Integer gender, birthYear;
        String job;                           // job name
        List<String> interests;               // interest names
        boolean finishedOnboarding;           // event ONBOARDING
        boolean infoSkipped;                  // PATCH v2/user/info/skip
        boolean enteredLevelPage;             // event ENTER_LEVEL_PAGE_IN_MAIN
        long letterBoxEnteredAt;              // PATCH v2/user/info {isEnteredLetterBox:true}
        int lastLevel;                        // garden level in the last v2/daily/info
        String lastAppVersion;                // X-App-Version header
        ZoneId zone = ZoneId.systemDefault(); // last timezone the app sent (letters)

        // settings
        String fcmToken;
        boolean marketing, dailyPushOn, servicePush = true;
        int dailyPushHour = 21, dailyPushMinute = 0;

        // records
        final Map<String, Letter> letters = new LinkedHashMap<>();
        final Set<String> bookmarks = new LinkedHashSet<>();   // content uids, oldest first
        final List<Rec> records = new ArrayList<>();           // breath/talk/action/column adds
        final List<Emotion> emotions = new ArrayList<>();
        final Map<String, String> dailyWork = new HashMap<>(); // local date -> dailyWorkId
        final Set<String> readNotices = new HashSet<>();
        final List<String> events = new ArrayList<>();
        JsonObject licence;                                    // LicenseData; null = free

        User(String uuid, String sid, String provider, String account) {
            this.uuid = uuid;
            this.sid = sid;
            this.provider = provider;
            this.account = account;
        }
    }

    /** A letter to be delivered at deliverAt; programUid names its template (v2/letter/list) or is null. */
    static final class Letter {
        final String uid, programUid;
        final long recordedAt;
        String content;
        long deliverAt;
        boolean read, eventRegistered;

        Letter(String uid, String programUid, String content, long recordedAt, long deliverAt) {
            this.uid = uid;
            this.programUid = programUid;
            this.content = content;
            this.recordedAt = recordedAt;
            this.deliverAt = deliverAt;
        }

        boolean received(long now) { return deliverAt <= now; }
    }

    /** A finished programme ("breath", "talk", "action", "column"); text = talk recording or action answer. */
    record Rec(String uid, String type, String contentUid, String text, Integer duration, long at) {
    }

    /** One v2/emotion/set record. */
    static final class Emotion {
        final String uid, dailyWorkId;
        final long at;
        int level;
        List<Integer> tagIds;
        JsonElement diary;

        Emotion(String uid, String dailyWorkId, long at) {
            this.uid = uid;
            this.dailyWorkId = dailyWorkId;
            this.at = at;
        }
    }

    /** A store purchase posted by the app (purchase.do); owner is null once the owner withdrew. */
    static final class Purchase {
        final String productId;
        String owner;

        Purchase(String productId, String owner) {
            this.productId = productId;
            this.owner = owner;
        }
    }

    /** An issued access or refresh token; exp in epoch seconds. */
    record Token(String user, boolean refresh, long exp) {
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, String> byAccount = new HashMap<>();    // provider + ":" + e-mail/token -> uuid
    final Map<String, Token> tokens = new HashMap<>();        // issued JWT text -> token
    final Set<String> atCodes = new HashSet<>();              // unused QR codes
    final Map<String, Purchase> purchases = new HashMap<>();  // purchase token -> purchase

    /** Removes an account, its tokens and account key; its purchases lose their owner. */
    void remove(User u) {
        users.remove(u.uuid);
        byAccount.values().removeIf(u.uuid::equals);
        tokens.values().removeIf(t -> t.user().equals(u.uuid));
        for (Purchase p : purchases.values()) {
            if (u.uuid.equals(p.owner)) p.owner = null;
        }
    }
}
