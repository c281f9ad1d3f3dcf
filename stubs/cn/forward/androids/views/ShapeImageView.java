// Stand-in for forward Androids (cn.forward.androids): ShapeImageView; the app gives it no shape, so it draws as the plain rectangle.
package cn.forward.androids.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ShapeImageView extends AppCompatImageView {

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
