/*
 * Looks up four child views of one trip row once, in the constructor, and keeps them so callers
 * can reach them without searching the layout again.
 */
package sg.gov.dalrolix.onemobileapp.overseasTravel.view;

import android.view.View;
import android.widget.TextView;

import sg.gov.digitalworkplace.R;

public final class TripViewHolder {
   private final TextView country;
   private final TextView date;
   private final TextView placeOfStay;
   private final View dottedLine;

   public TripViewHolder(View root) {
      // If an id resolves to a view that is not a TextView, its cast throws ClassCastException; an
      // id that is not found leaves its field null.
      View tempRoot = root.findViewById(R.id.tCountry);
      this.country = (TextView) tempRoot;

      tempRoot = root.findViewById(R.id.tDate);
      this.date = (TextView) tempRoot;

      tempRoot = root.findViewById(R.id.tPlaceOfStay);
      this.placeOfStay = (TextView) tempRoot;

      tempRoot = root.findViewById(R.id.dottedLine);
      // The dotted line is kept as a plain View, so any view type with this id is accepted.
      this.dottedLine = tempRoot;
   }

   public final View getDottedLine() {
      return this.dottedLine;
   }

   public final TextView getCountry() {
      return this.country;
   }

   public final TextView getDate() {
      return this.date;
   }

   public final TextView getPlaceOfStay() {
      return this.placeOfStay;
   }

}
