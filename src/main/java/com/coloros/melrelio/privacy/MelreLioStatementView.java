/*
 * Extends the full-page statement view with a second text view. Each of the three constructors
 * builds that view through initViews, and getSecondStatement exposes it for callers to fill.
 */
package com.coloros.melrelio.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.melrelio.R;
import com.garberex.appcompat.statement.COUIFullPageStatement;

public class MelreLioStatementView extends COUIFullPageStatement {
   private TextView secondStatement;

   public MelreLioStatementView(Context context) {
      super(context);
      this.initViews();
   }

   // Adds a second statement text at position 2 of the root layout and removes the bottom padding of the app statement.
   private void initViews() {
      // Inflated with attachToRoot false so it can be inserted at a chosen index; the root's first
      // child must be a LinearLayout with at least two children, or the cast or the insert fails.
      this.secondStatement = (TextView)LayoutInflater.from(this.getContext()).inflate(R.layout.statement_append_view, this, false);
      ((LinearLayout)this.getChildAt(0)).addView(this.secondStatement, 2);
      TextView appStatement = this.getAppStatement();
      // Padding is left alone when the parent has no app statement view.
      if (appStatement != null) {
         appStatement.setPadding(appStatement.getPaddingLeft(), appStatement.getPaddingTop(), appStatement.getPaddingRight(), 0);
      }

      // Caps the statement height at the statement_max_height dimension.
      this.setStatementMaxHeight(this.getContext().getResources().getDimensionPixelSize(R.dimen.statement_max_height));
   }

   public MelreLioStatementView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public MelreLioStatementView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.initViews();
   }

   public TextView getSecondStatement() {
      return this.secondStatement;
   }
}
