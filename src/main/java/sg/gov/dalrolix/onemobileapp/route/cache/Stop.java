/*
 * A stop on a claim route, identified by id. It is filled one of three ways depending on the
 * constructor: plain name, code, zone and label; a ClaimRouteItem; or a ClaimLocationItem. Fields
 * that the chosen constructor does not set stay null or zero.
 */
package sg.gov.dalrolix.onemobileapp.route.cache;

public class Stop {

      public int id;
      public String name;
      public String code;
      public int zone;
      public String label;

      public ClaimRouteItem info;

      public ClaimLocationItem contact;

      /**
       * The inner braces are an ordinary block, so the method simply returns label.
       */
      public String getLabel() {{
          return label;
      }}

      public String getCode() { return code; }
      public ClaimRouteItem getInfo() { return info; }
      public ClaimLocationItem getContact() { return contact; }

      public Stop() { }

      public Stop(int id, String name, String code, int zone, String label) {
            this.id = id;
            this.name = name;
            this.code = code;
            this.zone = zone;
            this.label = label;
    }

      /**
       * Leaves name, code, label and contact null and zone 0.
       */
      public Stop(int id, ClaimRouteItem info) {
            this.id = id;
            this.info = info;
      }

      /**
       * Leaves name, code, label and info null and zone 0.
       */
      public Stop(int id, ClaimLocationItem contact) {
            this.id = id;
            this.contact = contact;
      }
}
