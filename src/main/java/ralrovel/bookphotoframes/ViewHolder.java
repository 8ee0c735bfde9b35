/*
 * Holds a single TextView reference named cover.
 */
package ralrovel.bookphotoframes;

import android.widget.TextView;

class ViewHolder {
    TextView cover;
}
