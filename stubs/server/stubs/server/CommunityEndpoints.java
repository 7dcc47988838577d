package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in server: the community endpoints (mdcomment export SocialApi). Profiles come from
 * stubs/server/data/community.json ("social_profiles", keyed by member id); a member with no
 * entry there has an empty profile (no counts, no badges).
 */
final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(StandInServer s) {
        s.get("/v1/social/profile", req -> {
            String memberId = req.param("member_id");
            if (memberId == null || memberId.isEmpty()) throw new StandInServer.Fail(400, "member_id is required");
            JsonElement known = s.data("social_profiles").isJsonObject()
                    ? s.data("social_profiles").getAsJsonObject().get(memberId) : null;
            JsonObject profile = known != null ? known.getAsJsonObject() : new JsonObject();
            profile.addProperty("member_id", memberId);
            JsonObject out = new JsonObject();
            out.add("profile", profile);
            return out;
        });
    }
}
