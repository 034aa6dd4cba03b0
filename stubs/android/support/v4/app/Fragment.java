// Stand-in for the Android support library's Fragment: the framework Fragment as it is.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
