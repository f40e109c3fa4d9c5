/*
 * Java fields reference resources, some split across lines with spaces or tabs.
 */
package top.callania.sample;

public class MainActivity {
    int[] ids = { R.layout.activity_main, R.id.title, R.drawable.lib_logo, R.styleable.RatioLayout_ratio, R.string.missing };
    int split = R.string
            .app_name;
	int tabbed = R.dimen
		.gap;
}
