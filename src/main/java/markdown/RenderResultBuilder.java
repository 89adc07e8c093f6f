package markdown;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Collects the rendered text and its spans; build returns them as one Spanned.
 */
public class RenderResultBuilder {
   private final SpannableStringBuilder text = new SpannableStringBuilder();

   public RenderResultBuilder append(CharSequence cs) {
      this.text.append(cs);
      return this;
   }

   public int length() {
      return this.text.length();
   }

   public char lastChar() {
      return this.text.charAt(this.text.length() - 1);
   }

   // A null span is skipped and an array applies each of its elements
   public void setSpan(Object span, int start, int end) {
      if(span instanceof Object[]) {
         for(Object o : (Object[])span) {
            this.setSpan(o, start, end);
         }
      } else if(span != null && start < end) {
         this.text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
   }

   public Spanned build() {
      return this.text;
   }
}
