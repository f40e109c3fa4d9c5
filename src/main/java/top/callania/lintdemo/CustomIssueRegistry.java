/*
 * Registers with Android Lint the two issues that ResourceDetector exposes through its companion
 * object, one for resources in XML and one in Java.
 */
package top.callania.lintdemo;

import com.android.tools.lint.client.api.IssueRegistry;
import com.android.tools.lint.detector.api.Issue;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import top.callania.lintdemo.detector.ResourceDetector;

public class CustomIssueRegistry extends IssueRegistry {

    @NotNull
    @Override
    public List<Issue> getIssues() {
        // Arrays.asList returns a fixed-size list, so adding a new issue means adding another
        // entry here.
        return Arrays.asList(
                ResourceDetector.Companion.getISSUE_RES_IN_XML(),
                ResourceDetector.Companion.getISSUE_RES_IN_JAVA()
        );
    }

    @Override
    public int getApi() {
        // Lint API level that this registry declares it targets.
        return 4;
    }
}
