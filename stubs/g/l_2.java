// Stand-in for AppCompat's minified activity base (g.l_2): AppCompatActivity itself, under the name the screens extend.
package g;

import androidx.appcompat.app.AppCompatActivity;

public class l_2 extends AppCompatActivity {
}
