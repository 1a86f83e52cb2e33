// Stand-in for the COUI widget kit's button-group layout spec (built for a column count): a size that is
// attached to a button of a group, giving it that width and height.
package buttonlayout;

import android.view.View;
import android.view.ViewGroup;

public class ButtonLayoutSpec {
    private final int width;
    private final int height;

    protected ButtonLayoutSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Gives [view] this spec's size. */
    public void attach(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static class Builder {
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public Builder(int columns) {
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public ButtonLayoutSpec build() {
            return new ButtonLayoutSpec(width, height);
        }
    }
}
