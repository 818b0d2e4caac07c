/*
 * Read-only saved-passenger entry: name parts, age, gender and id as Strings, plus a nested
 * Preferences object whose nine String fields line up by name with the preference setters of
 * ABPassengerInfo. ABPassengerResponse carries a list of these entries.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABPassengerList implements Serializable {
    private String age;
    private String first_name;
    private String gender;
    private String id;
    private String last_name;
    /**
     * Null when the data has no preferences block, so check getPreferences before reading any
     * field from it.
     */
    private Preferences preferences;

    /**
     * age is a String here, as it is in ABPassengerInfo and ABPassengerRequest, so it moves
     * between the three without conversion.
     */
    public String getAge() {
        return age;
    }

    /**
     * First and last name are kept separately, while ABPassengerInfo holds one fullname, so moving
     * a passenger there needs the two parts joined.
     */
    public String getFirst_name() {
        return first_name;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getLast_name() {
        return last_name;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    /**
     * The saved passenger's travel preferences, copied into ABPassengerInfo on sync.
     */
    public static class Preferences implements Serializable {
        /**
         * All nine values are Strings, including flag-like ones such as childBerthFlag and
         * passengerIcardFlag; a missing value reads as null.
         */
        private String childBerthFlag;
        private String concessionOpted;
        private String concessionType;
        private String passengerNationality;
        private String passengerBedrollChoice;
        private String passengerIcardFlag;
        private String forGoConcessionOpted;
        private String passengerFoodChoice;
        private String passengerBerthChoice;

        public String getChildBerthFlag() {
            return childBerthFlag;
        }

        public String getConcessionOpted() {
            return concessionOpted;
        }

        public String getConcessionType() {
            return concessionType;
        }

        public String getPassengerNationality() {
            return passengerNationality;
        }

        public String getPassengerBedrollChoice() {
            return passengerBedrollChoice;
        }

        public String getPassengerIcardFlag() {
            return passengerIcardFlag;
        }

        public String getForGoConcessionOpted() {
            return forGoConcessionOpted;
        }

        public String getPassengerFoodChoice() {
            return passengerFoodChoice;
        }

        public String getPassengerBerthChoice() {
            return passengerBerthChoice;
        }
    }
}
