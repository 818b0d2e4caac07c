/*
 * Holds, in one Serializable object, the search data, service and seat list responses, chosen
 * seats, seat-type counts and fare breakdown for an onward leg and a return leg. It also holds
 * bundle-wide extras such as prime info, safety items, a gallery prefix and cred values. Every
 * member is a plain field with a getter and setter. No method computes, validates or copies
 * anything, so each getter returns exactly the reference last passed to its setter, or null (false
 * for credEligible) if none was. Fare amounts and seat counts are kept as Strings, so any
 * arithmetic is up to the reader. Default Java serialization writes every field, so each non-null
 * object stored here must itself be serializable.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bundle holder for the associated object data. Is a Serializable implementation,
 * might hold onWard and return journey details
 */
public class ABSearchBundle implements Serializable {

 /**
  * Search input for the onward leg. It starts null and stays so until setOnwardJourneyAbSearchData
  * is called, so readers of the onward getters need a null check.
  */
 private ABSearchData      onwardJourneyAbSearchData;
 /**
  * Service list and seat list responses are kept by reference. A caller that later mutates the
  * response object also changes what this bundle returns.
  */
 private ABServiceListResponse onwardJourneyAbServiceListResponse;
 private ABSeatListResponse onwardAbSeatListResponse;
 /**
  * Onward selected seats as a mutable ArrayList, stored and handed out by reference. Adding to the
  * list returned by getOnwardSelectedArray changes the bundle's own list. An empty list and null
  * stay distinct, since no default list is created.
  */
 private ArrayList<String> onwardSelectedArray;
 /**
  * Seat type and per-type counts are Strings, not numbers. A count set as "2" comes back as "2"
  * and must be parsed by the reader. Nothing here keeps sleeper, seater and semi-seater counts in
  * step with the size of onwardSelectedArray.
  */
 private String onWardSeatType;
 private String onWardSleeperCount;
 private String onWardSeaterCount;
 private String onWardSemiSeaterCount;
 /**
  * Onward fare parts are stored independently as given. Setting onwardBaseFare or a charge does
  * not recompute onwardTotalAmount, so a caller that changes one part must set the total itself.
  */
 private String onwardBaseFare;
 private String onwardCompleteServiceCharges;
 private String onwardCompleteRTCServiceTax;
 private String onwardCompleteTravelsServiceTax;
 private String onwardDiscountedBaseFare;
 private String onwardReservationCharge;
 private String onwardTotalAmount;
 private String onwardServiceNumber;
 private String onwardTollfee;
 /**
  * Concession, top operator and service detail objects for the onward leg. Each is held by
  * reference and written during serialization, so each must be serializable when non-null.
  */
 private ABConcessionDetails onwardConcessionDetails;
 private ABTopOperatorResponse onwardTopOperatorResponse;
 private ABServiceDetails onwardAbServiceDetails;
 /**
  * Age, age proof and onwardIsSingleLady are all Strings, so no range, format or true/false value
  * is enforced. An age such as "60" is stored as text, exactly as passed.
  */
 private String onwardSeniorCitizenAge;
 private String onwardSeniorCitizenAgeProof;
 private String onwardIsSingleLady;
 private String onWardServiceTax;
 /**
  * A second onward fare set with the onwardReturn prefix runs parallel to the return fields below.
  * Nothing in this class copies between the two groups, so writing returnBaseFare leaves
  * onwardReturnBaseFare untouched, and the other way round.
  */
 private String onwardReturnBaseFare;
 private String onwardReturnCompleteServiceCharges;
 private String onwardReturnCompleteRTCServiceTax;
 private String onwardReturnCompleteTravelsServiceTax;
 private String onwardReturnReservationCharge;
 private String onwardReturnTotalAmount;
 private String onwardReturnTollfee;
 /**
  * Reached only through setOnwardReturnServiceTax and getOnwardReturnServiceTax. The field itself
  * starts with an upper-case O while its accessors use a lower-case o, so a text search for the
  * field must match that case.
  */
 private String OnwardReturnServiceTax;


 /**
  * The return leg mirrors the onward leg field for field. A bundle with no return data leaves all
  * of these null, and nothing fills them from the onward values.
  */
 private ABSearchData        returnJourneyAbSearchData;
   private ABServiceListResponse returnJourneyAbServiceListResponse;
   private ABSeatListResponse  returnAbSeatListResponse;
   /**
    * Return selected seats, shared by reference in the same way as onwardSelectedArray.
    */
   private ArrayList<String>   returnSelectedArray;

   /**
    * Return counts are declared in seater, semi-seater, sleeper order, unlike the onward block.
    * The order has no effect, since each field has its own named accessor.
    */
   private String              returnSeatType;
   private String              returnSeaterCount;
   private String              returnSemiSeaterCount;
   private String              returnSleeperCount;
   private String              returnBaseFare;
   private String              returnCompleteServiceCharges;
   private String              returnCompleteTravelsServiceTax;
   private String              returnCompleteRTCServiceTax;
   private String              returnDiscountedBaseFare;
   private String              returnReservationCharge;
   /**
    * One of three service tax Strings tied to the return side, alongside OnwardReturnServiceTax
    * and otherUseReturnServiceTax. Setting one never changes the others.
    */
   private String              returnServiceTax;
   private String              returnTotalAmount;
   private String              returnServiceNumber;
   private String              returnTollfee;


  /**
   * Return concession details, held by reference like the onward one and likewise written during
   * serialization.
   */
  private ABConcessionDetails returnConcessionDetails;

  private ABTopOperatorResponse returnTopOperatorResponse;
  private ABServiceDetails      returnAbServiceDetails;

  private String                returnSeniorCitizenAge;
  private String                returnSeniorCitizenAgeProof;
  private String                returnIsSingleLady;

  /**
   * These otherUse service tax Strings are kept apart from returnServiceTax and onWardServiceTax.
   * No value is derived from another here, so a reader must choose which one it reads.
   */
  private String otherUseReturnServiceTax;
  private String otherUseOnWardServiceTax;
  /**
   * The values from here on are not split by leg. One prime info object, one safety list and one
   * gallery prefix serve the whole bundle.
   */
  private ABprimeInfoDetails primeInfo;
  /**
   * Safety item list, returned by reference like the seat arrays. Serializing the bundle writes
   * each element, so each SafteyImageItemResponse must be serializable.
   */
  private ArrayList<SafteyImageItemResponse> safteyMeasuresList;
  /**
   * Kept as a bare String. Nothing here joins it to any path, so whoever builds a full address
   * does the concatenation.
   */
  private String galleryUrlPrefix;

  /**
   * Two map ID Strings plus a single safety image item, separate from the safety list. Setting the
   * single item does not add it to safteyMeasuresList.
   */
  private String safetyMapID;
  private String safetyImgMapID;
  private SafteyImageItemResponse safteyImageItemResponse;
  private String safeTBusPartnerTitle;

  /**
   * Accessors for credSubText appear before its declaration below. Java allows this because field
   * order inside a class does not limit where methods may use fields.
   */
  public String getCredSubText() {
    return credSubText;
  }

  public void setCredSubText(String credSubText) {
    this.credSubText = credSubText;
  }

  private String credSubText;
  /**
   * credEligible is a primitive boolean, so unlike the String fields it cannot be null. It reads
   * false until setCredEligible(true) is called, including on a freshly built bundle.
   */
  public boolean isCredEligible() {
    return credEligible;
  }

  public void setCredEligible(boolean credEligible) {
    this.credEligible = credEligible;
  }

  private boolean credEligible;

 public String getGalleryUrlPrefix() {
  return galleryUrlPrefix;
 }

 public void setGalleryUrlPrefix(String galleryUrlPrefix) {
  this.galleryUrlPrefix = galleryUrlPrefix;
 }

 /**
  * Setters in this block only assign. None trims, parses or rejects null, so passing null clears a
  * previously stored value.
  */
 public void setOnWardSeatType(String onWardSeatType) {
        this.onWardSeatType = onWardSeatType;
    }

    public void setOnWardSleeperCount(String onWardSleeperCount) {
        this.onWardSleeperCount = onWardSleeperCount;
    }

    public void setOnWardSeaterCount(String onWardSeaterCount) {
        this.onWardSeaterCount = onWardSeaterCount;
    }

    public void setOnWardSemiSeaterCount(String onWardSemiSeaterCount) {
        this.onWardSemiSeaterCount = onWardSemiSeaterCount;
    }


    /**
     * Stored as text, so a fare such as "450.50" keeps whatever precision and format the caller
     * passed. Any rounding happens wherever the String is parsed.
     */
    public void setOnwardBaseFare(String onwardBaseFare) {
        this.onwardBaseFare = onwardBaseFare;
    }

    public void setOnwardCompleteServiceCharges(String onwardCompleteServiceCharges) {
        this.onwardCompleteServiceCharges = onwardCompleteServiceCharges;
    }

    public void setOnwardCompleteRTCServiceTax(String onwardCompleteRTCServiceTax) {
        this.onwardCompleteRTCServiceTax = onwardCompleteRTCServiceTax;
    }

    public void setOnwardCompleteTravelsServiceTax(String onwardCompleteTravelsServiceTax) {
        this.onwardCompleteTravelsServiceTax = onwardCompleteTravelsServiceTax;
    }



    public void setOnwardDiscountedBaseFare(String onwardDiscountedBaseFare) {
        this.onwardDiscountedBaseFare = onwardDiscountedBaseFare;
    }

    public void setOnwardReservationCharge(String onwardReservationCharge) {
        this.onwardReservationCharge = onwardReservationCharge;
    }

    /**
     * Stores the total exactly as passed, without checking it against base fare, charges, taxes
     * and toll fee. A total of "500" is kept even if the parts set earlier add up to something
     * else.
     */
    public void setOnwardTotalAmount(String onwardTotalAmount) {
        this.onwardTotalAmount = onwardTotalAmount;
    }

    public void setOnwardServiceNumber(String onwardServiceNumber) {
        this.onwardServiceNumber = onwardServiceNumber;
    }

    public void setOnwardTollfee(String onwardTollfee) {
        this.onwardTollfee = onwardTollfee;
    }

    public void setOnwardConcessionDetails(ABConcessionDetails onwardConcessionDetails) {
        this.onwardConcessionDetails = onwardConcessionDetails;
    }

    public void setOnwardTopOperatorResponse(ABTopOperatorResponse onwardTopOperatorResponse) {
        this.onwardTopOperatorResponse = onwardTopOperatorResponse;
    }

    public void setOnwardAbServiceDetails(ABServiceDetails onwardAbServiceDetails) {
        this.onwardAbServiceDetails = onwardAbServiceDetails;
    }

    public void setOnwardSeniorCitizenAge(String onwardSeniorCitizenAge) {
        this.onwardSeniorCitizenAge = onwardSeniorCitizenAge;
    }

    public void setOnwardSeniorCitizenAgeProof(String onwardSeniorCitizenAgeProof) {
        this.onwardSeniorCitizenAgeProof = onwardSeniorCitizenAgeProof;
    }

    public void setOnwardIsSingleLady(String onwardIsSingleLady) {
        this.onwardIsSingleLady = onwardIsSingleLady;
    }

    public void setOnWardServiceTax(String onWardServiceTax) {
        this.onWardServiceTax = onWardServiceTax;
    }

    public void setOnwardReturnBaseFare(String onwardReturnBaseFare) {
        this.onwardReturnBaseFare = onwardReturnBaseFare;
    }

    public void setOnwardReturnCompleteServiceCharges(String onwardReturnCompleteServiceCharges) {
        this.onwardReturnCompleteServiceCharges = onwardReturnCompleteServiceCharges;
    }

    public void setOnwardReturnCompleteRTCServiceTax(String onwardReturnCompleteRTCServiceTax) {
        this.onwardReturnCompleteRTCServiceTax = onwardReturnCompleteRTCServiceTax;
    }

    public void setOnwardReturnCompleteTravelsServiceTax(String onwardReturnCompleteTravelsServiceTax) {
        this.onwardReturnCompleteTravelsServiceTax = onwardReturnCompleteTravelsServiceTax;
    }

    public void setOnwardReturnReservationCharge(String onwardReturnReservationCharge) {
        this.onwardReturnReservationCharge = onwardReturnReservationCharge;
    }

    public void setOnwardReturnTotalAmount(String onwardReturnTotalAmount) {
        this.onwardReturnTotalAmount = onwardReturnTotalAmount;
    }

    public void setOnwardReturnTollfee(String onwardReturnTollfee) {
        this.onwardReturnTollfee = onwardReturnTollfee;
    }

    /**
     * Assigns without this. because the parameter's lower-case name does not shadow the upper-case
     * field.
     */
    public void setOnwardReturnServiceTax(String onwardReturnServiceTax) {
        OnwardReturnServiceTax = onwardReturnServiceTax;
    }

  /**
   * Stores the caller's list itself, not a copy. Later changes the caller makes to that list
   * appear in the bundle, and in any later serialization of it.
   */
  public void setOnwardSelectedArray(ArrayList<String> onwardSelectedArray) {
    this.onwardSelectedArray = onwardSelectedArray;
  }
  public void setOnwardJourneyAbSearchData(ABSearchData onwardJourneyAbSearchData) {
    this.onwardJourneyAbSearchData = onwardJourneyAbSearchData;
  }

  public void setOnwardJourneyAbServiceListResponse(ABServiceListResponse onwardJourneyAbServiceListResponse) {
    this.onwardJourneyAbServiceListResponse = onwardJourneyAbServiceListResponse;
  }

  public void setOnwardAbSeatListResponse(ABSeatListResponse onwardAbSeatListResponse) {
    this.onwardAbSeatListResponse = onwardAbSeatListResponse;
  }


  /**
   * Same reference sharing as setOnwardSelectedArray, applied to the return seats.
   */
  public void setReturnSelectedArray(ArrayList<String> returnSelectedArray) {
    this.returnSelectedArray = returnSelectedArray;
  }

  public void setReturnSeatType(String returnSeatType) {
    this.returnSeatType = returnSeatType;
  }

  public void setReturnSeaterCount(String returnSeaterCount) {
    this.returnSeaterCount = returnSeaterCount;
  }

  public void setReturnSemiSeaterCount(String returnSemiSeaterCount) {
    this.returnSemiSeaterCount = returnSemiSeaterCount;
  }

  public void setReturnSleeperCount(String returnSleeperCount) {
    this.returnSleeperCount = returnSleeperCount;
  }

  public void setReturnBaseFare(String returnBaseFare) {
    this.returnBaseFare = returnBaseFare;
  }

  public void setReturnCompleteServiceCharges(String returnCompleteServiceCharges) {
    this.returnCompleteServiceCharges = returnCompleteServiceCharges;
  }

  public void setReturnCompleteTravelsServiceTax(String returnCompleteTravelsServiceTax) {
    this.returnCompleteTravelsServiceTax = returnCompleteTravelsServiceTax;
  }

  public void setReturnCompleteRTCServiceTax(String returnCompleteRTCServiceTax) {
    this.returnCompleteRTCServiceTax = returnCompleteRTCServiceTax;
  }

  public void setReturnDiscountedBaseFare(String returnDiscountedBaseFare) {
    this.returnDiscountedBaseFare = returnDiscountedBaseFare;
  }

  public void setReturnReservationCharge(String returnReservationCharge) {
    this.returnReservationCharge = returnReservationCharge;
  }

  public void setReturnServiceTax(String returnServiceTax) {
    this.returnServiceTax = returnServiceTax;
  }

  public void setReturnTopOperatorResponse(ABTopOperatorResponse returnTopOperatorResponse) {
    this.returnTopOperatorResponse = returnTopOperatorResponse;
  }

  public void setReturnAbServiceDetails(ABServiceDetails returnAbServiceDetails) {
    this.returnAbServiceDetails = returnAbServiceDetails;
  }

  public void setReturnSeniorCitizenAge(String returnSeniorCitizenAge) {
    this.returnSeniorCitizenAge = returnSeniorCitizenAge;
  }

  public void setReturnSeniorCitizenAgeProof(String returnSeniorCitizenAgeProof) {
    this.returnSeniorCitizenAgeProof = returnSeniorCitizenAgeProof;
  }

  public void setReturnIsSingleLady(String returnIsSingleLady) {
    this.returnIsSingleLady = returnIsSingleLady;
  }

  public void setReturnTotalAmount(String returnTotalAmount) {
    this.returnTotalAmount = returnTotalAmount;
  }

  public void setReturnServiceNumber(String returnServiceNumber) {
    this.returnServiceNumber = returnServiceNumber;
  }

  public void setReturnTollfee(String returnTollfee) {
    this.returnTollfee = returnTollfee;
  }

  public void setReturnConcessionDetails(ABConcessionDetails returnConcessionDetails) {
    this.returnConcessionDetails = returnConcessionDetails;
  }

  public void setReturnAbSeatListResponse(ABSeatListResponse returnAbSeatListResponse) {
    this.returnAbSeatListResponse = returnAbSeatListResponse;
  }

  /**
   * Like every other setter, this keeps its value independent. Setting it does not touch
   * returnServiceTax or OnwardReturnServiceTax.
   */
  public void setOtherUseReturnServiceTax(String otherUseReturnServiceTax) {
    this.otherUseReturnServiceTax = otherUseReturnServiceTax;
  }

  public void setOtherUseOnWardServiceTax(String otherUseOnWardServiceTax) {
    this.otherUseOnWardServiceTax = otherUseOnWardServiceTax;
  }




  /**
   * The getters below return the stored reference. For mutable objects and lists, a reader can
   * change bundle state through the returned value.
   */
  public ABSearchData getOnwardJourneyAbSearchData() {
    return onwardJourneyAbSearchData;
  }

  public ABServiceListResponse getOnwardJourneyAbServiceListResponse() {
    return onwardJourneyAbServiceListResponse;
  }

  public ABSeatListResponse getOnwardAbSeatListResponse() {
    return onwardAbSeatListResponse;
  }

  public ArrayList<String> getOnwardSelectedArray() {
    return onwardSelectedArray;
  }

  public String getOnWardSeatType() {
    return onWardSeatType;
  }

  public String getOnWardSleeperCount() {
    return onWardSleeperCount;
  }

  public String getOnWardSeaterCount() {
    return onWardSeaterCount;
  }

  public String getOnWardSemiSeaterCount() {
    return onWardSemiSeaterCount;
  }

  public String getOnwardBaseFare() {
    return onwardBaseFare;
  }

  public String getOnwardCompleteServiceCharges() {
    return onwardCompleteServiceCharges;
  }

  public String getOnwardCompleteRTCServiceTax() {
    return onwardCompleteRTCServiceTax;
  }

  public String getOnwardCompleteTravelsServiceTax() {
    return onwardCompleteTravelsServiceTax;
  }


  public String getOnwardDiscountedBaseFare() {
    return onwardDiscountedBaseFare;
  }

  public String getOnwardReservationCharge() {
    return onwardReservationCharge;
  }

  public String getOnwardTotalAmount() {
    return onwardTotalAmount;
  }

  public String getOnwardServiceNumber() {
    return onwardServiceNumber;
  }

  public String getOnwardTollfee() {
    return onwardTollfee;
  }

  public ABConcessionDetails getOnwardConcessionDetails() {
    return onwardConcessionDetails;
  }

  public ABTopOperatorResponse getOnwardTopOperatorResponse() {
    return onwardTopOperatorResponse;
  }

  public ABServiceDetails getOnwardAbServiceDetails() {
    return onwardAbServiceDetails;
  }

  public String getOnwardSeniorCitizenAge() {
    return onwardSeniorCitizenAge;
  }

  public String getOnwardSeniorCitizenAgeProof() {
    return onwardSeniorCitizenAgeProof;
  }

  public String getOnwardIsSingleLady() {
    return onwardIsSingleLady;
  }

  public String getOnWardServiceTax() {
    return onWardServiceTax;
  }

  public String getOnwardReturnBaseFare() {
    return onwardReturnBaseFare;
  }

  public String getOnwardReturnCompleteServiceCharges() {
    return onwardReturnCompleteServiceCharges;
  }

  public String getOnwardReturnCompleteRTCServiceTax() {
    return onwardReturnCompleteRTCServiceTax;
  }

  public String getOnwardReturnCompleteTravelsServiceTax() {
    return onwardReturnCompleteTravelsServiceTax;
  }

  public String getOnwardReturnReservationCharge() {
    return onwardReturnReservationCharge;
  }

  public String getOnwardReturnTotalAmount() {
    return onwardReturnTotalAmount;
  }

  public String getOnwardReturnTollfee() {
    return onwardReturnTollfee;
  }

  public String getOnwardReturnServiceTax() {
    return OnwardReturnServiceTax;
  }
  public ABSeatListResponse getReturnAbSeatListResponse() {
    return returnAbSeatListResponse;
  }

  /**
   * Returns the live return-seat list, or null if setReturnSelectedArray was never called.
   */
  public ArrayList<String> getReturnSelectedArray() {
    return returnSelectedArray;
  }

  public String getReturnBaseFare() {
    return returnBaseFare;
  }

  public String getReturnCompleteServiceCharges() {
    return returnCompleteServiceCharges;
  }

  public String getReturnCompleteTravelsServiceTax() {
    return returnCompleteTravelsServiceTax;
  }

  public String getReturnCompleteRTCServiceTax() {
    return returnCompleteRTCServiceTax;
  }


  public String getReturnDiscountedBaseFare() {
    return returnDiscountedBaseFare;
  }

  public String getReturnReservationCharge() {
    return returnReservationCharge;
  }

  public String getReturnServiceTax() {
    return returnServiceTax;
  }

  public String getReturnTotalAmount() {
    return returnTotalAmount;
  }

  public String getReturnServiceNumber() {
    return returnServiceNumber;
  }

  public String getReturnTollfee() {
    return returnTollfee;
  }

  public ABConcessionDetails getReturnConcessionDetails() {
    return returnConcessionDetails;
  }

  public ABTopOperatorResponse getReturnTopOperatorResponse() {
    return returnTopOperatorResponse;
  }

  public ABServiceDetails getReturnAbServiceDetails() {
    return returnAbServiceDetails;
  }

  public String getReturnSeniorCitizenAge() {
    return returnSeniorCitizenAge;
  }

  public String getReturnSeniorCitizenAgeProof() {
    return returnSeniorCitizenAgeProof;
  }

  public String getReturnIsSingleLady() {
    return returnIsSingleLady;
  }

  public String getReturnSeatType() {
    return returnSeatType;
  }

  public String getReturnSeaterCount() {
    return returnSeaterCount;
  }

  public String getReturnSemiSeaterCount() {
    return returnSemiSeaterCount;
  }

  public String getReturnSleeperCount() {
    return returnSleeperCount;
  }

  public ABSearchData getReturnJourneyAbSearchData() {
    return returnJourneyAbSearchData;
  }

  public ABServiceListResponse getReturnJourneyAbServiceListResponse() {
    return returnJourneyAbServiceListResponse;
  }

  /**
   * Return search data and service list setters sit after the getters but behave like every other
   * setter here: a plain assignment.
   */
  public void setReturnJourneyAbSearchData(ABSearchData returnJourneyAbSearchData) {
    this.returnJourneyAbSearchData = returnJourneyAbSearchData;
  }

  public void setReturnJourneyAbServiceListResponse(ABServiceListResponse returnJourneyAbServiceListResponse) {
    this.returnJourneyAbServiceListResponse = returnJourneyAbServiceListResponse;
  }

  public String getOtherUseReturnServiceTax() {
    return otherUseReturnServiceTax;
  }

  public String getOtherUseOnWardServiceTax() {
    return otherUseOnWardServiceTax;
  }

  public ABprimeInfoDetails getPrimeInfo() {
    return primeInfo;
  }

  public void setPrimeInfo(ABprimeInfoDetails primeInfo) {
    this.primeInfo = primeInfo;
  }

  /**
   * Returns the list itself. An empty list and null stay distinguishable, since no default list is
   * created.
   */
  public ArrayList<SafteyImageItemResponse> getSafteyMeasuresList() {
    return safteyMeasuresList;
  }

  public void setSafteyMeasuresList(ArrayList<SafteyImageItemResponse> safteyMeasuresList) {
    this.safteyMeasuresList = safteyMeasuresList;
  }

  public String getSafetyMapID() {
    return safetyMapID;
  }

  public void setSafetyMapID(String safetyMapID) {
    this.safetyMapID = safetyMapID;
  }

  public String getSafetyImgMapID() {
    return safetyImgMapID;
  }

  public void setSafetyImgMapID(String safetyImgMapID) {
    this.safetyImgMapID = safetyImgMapID;
  }

  /**
   * The single safety item is independent of safteyMeasuresList. Reading it does not look inside
   * the list.
   */
  public SafteyImageItemResponse getSafteyImageItemResponse() {
    return safteyImageItemResponse;
  }

  public void setSafteyImageItemResponse(SafteyImageItemResponse safteyImageItemResponse) {
    this.safteyImageItemResponse = safteyImageItemResponse;
  }

  public String getSafeTBusPartnerTitle() {
    return safeTBusPartnerTitle;
  }

  /**
   * Like every other setter here, this accepts null and returns void, so setter calls on this
   * class cannot be chained.
   */
  public void setSafeTBusPartnerTitle(String safeTBusPartnerTitle) {
    this.safeTBusPartnerTitle = safeTBusPartnerTitle;
  }
}
