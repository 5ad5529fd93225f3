/*
 * Stand-in for the security module's LoginUtils: the sign-in service is not rebuilt here.
 * It only keeps in memory the token it gave each signed-in user.
 */
package run.iget.security.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LoginUtils {
    private static final Map<String, Long> TOKEN_IDS = new ConcurrentHashMap<>();

    public static String login(Long id) {
        String token = UUID.randomUUID().toString();
        TOKEN_IDS.put(token, id);
        return token;
    }

    public static boolean isLogin(Long id) {
        return TOKEN_IDS.containsValue(id);
    }

    public static Long getLoginIdByToken(String token) {
        return token == null ? null : TOKEN_IDS.get(token);
    }
}
