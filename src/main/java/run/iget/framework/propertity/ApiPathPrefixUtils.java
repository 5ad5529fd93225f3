/*
 * Registers a module's API path prefix for every handler type under the given base package. A
 * blank or missing prefix registers nothing, and those handlers keep their unprefixed paths.
 */
package run.iget.framework.propertity;

import cn.hutool.core.util.StrUtil;

import org.springframework.web.method.HandlerTypePredicate;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;

public class ApiPathPrefixUtils {

    public static void addApiPathPrefix(ModuleProperties properties, PathMatchConfigurer configurer, String packageName) {
        if (StrUtil.isBlank(properties.getApiPathPrefix())) {
            return;
        }
        configurer.addPathPrefix(properties.getApiPathPrefix(), HandlerTypePredicate.forBasePackage(packageName));
    }
}
