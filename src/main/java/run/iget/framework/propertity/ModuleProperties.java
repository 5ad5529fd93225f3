/*
 * Module settings; Lombok generates accessors for the API path prefix.
 */
package run.iget.framework.propertity;

import lombok.Data;

@Data
public class ModuleProperties {

    /**接口路径前缀**/
    private String apiPathPrefix;
}
