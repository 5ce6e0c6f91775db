// Stand-in for EasyPermissions' AfterPermissionGranted (pub.devrel.easypermissions; the served 3.0.0
// is built on androidx, which this support-library app cannot load): marks the method to run once
// every permission asked under the code is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
