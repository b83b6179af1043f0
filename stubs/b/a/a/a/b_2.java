// Alias of a RecyclerView item animator under the obfuscated name the code uses; it hands on to
// the support library's DefaultItemAnimator (recyclerview-v7 28.0.0, served).
package b.a.a.a;

import android.support.v7.widget.DefaultItemAnimator;

public class b_2 extends DefaultItemAnimator {
}
