/*
 * Stand-in for the security module's LoginUtils: the sign-in service is not rebuilt here.
 * It only keeps the ids of signed-in users in memory.
 */
package run.iget.security.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LoginUtils {
    private static final Set<Long> LOGIN_IDS = ConcurrentHashMap.newKeySet();

    public static void login(Long id) {
        LOGIN_IDS.add(id);
    }

    public static boolean isLogin(Long id) {
        return LOGIN_IDS.contains(id);
    }
}
