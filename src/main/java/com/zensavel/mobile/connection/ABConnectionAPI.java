/*
 * Declares the Retrofit 1 HTTP contract the app uses for accounts, wallet, bus booking and
 * payment, bus hire, hotels, trains and map lookups. A RestAdapter turns the interface into a
 * working object: each call builds a request from the method's annotations and arguments, returns
 * at once, and later hands the converted response body or the failure to the Callback passed last.
 * Most endpoints put a service version into the path, send the IMEI and Authenticate headers, and
 * carry a request object as the body. Paths are relative, so they resolve against whatever
 * endpoint the creating adapter was built with; the app, rentals, hotels, trains and maps prefixes
 * only reach different hosts if different adapters create this interface.
 */
package com.zensavel.mobile.connection;

import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABAccountInfoResponse;
import com.zensavel.mobile.datamodel.ABBaseModel;
import com.zensavel.mobile.datamodel.ABBaseRequest;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABBusInfoRequest;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
import com.zensavel.mobile.datamodel.ABCustomerInfoRequest;
import com.zensavel.mobile.datamodel.ABCustomerInfoResponse;
import com.zensavel.mobile.datamodel.ABCustomerPGWalletsResponse;
import com.zensavel.mobile.datamodel.ABFeedbackList;
import com.zensavel.mobile.datamodel.ABInitialFlagsModel;
import com.zensavel.mobile.datamodel.ABInitiateAppResponse;
import com.zensavel.mobile.datamodel.ABLoginResponse;
import com.zensavel.mobile.datamodel.ABOfferResponse;
import com.zensavel.mobile.datamodel.ABOperatorInfoModel;
import com.zensavel.mobile.datamodel.ABPassengerResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentGatewayRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequest;
import com.zensavel.mobile.datamodel.ABPaymentRequestAddMoney;
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABProfileRequest;
import com.zensavel.mobile.datamodel.ABProfileResponse;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.ABSeatLayoutRequest;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABServiceRequest;
import com.zensavel.mobile.datamodel.ABSimplEligibilityResponse;
import com.zensavel.mobile.datamodel.ABTopOperatorRequest;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.ABTripWriteFeedBackRequest;
import com.zensavel.mobile.datamodel.ABTwidPayResponse;
import com.zensavel.mobile.datamodel.ABTwidPaymentRequest;
import com.zensavel.mobile.datamodel.ABUpdateProfileResponse;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.datamodel.GetPaymentStatusResponse;
import com.zensavel.mobile.datamodel.GetTicketRequest;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.datamodel.LoginRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAvailableCitiesResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusDirectionResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchResponse;
import com.zensavel.mobile.hireBus.datamodel.DistanceMatrixResponse;
import com.zensavel.mobile.hireBus.datamodel.PlacesMatrixResponse;
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelBaseRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelBookingRequest;
import com.zensavel.mobile.hotels.datamodel.ABHotelBookingResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelCancelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelConfirmationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelDetailsResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelFareResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelOTPSuccessResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelPartnersResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelSearchLocationResponse;
import com.zensavel.mobile.hotels.datamodel.ABHotelServiceResponse;
import com.zensavel.mobile.prime.datamodel.ABPrimeFeaturesRespnse;
import com.zensavel.mobile.prime.datamodel.ABPrimeNotifyResponse;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainRequest;
import com.zensavel.mobile.trains.datamodel.ABCancelTrainResponse;
import com.zensavel.mobile.trains.datamodel.ABPredictionRequest;
import com.zensavel.mobile.trains.datamodel.ABPredictionResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainPNRResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointRequest;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Every method returns void and takes a Callback last, which is how Retrofit 1 marks a call as
 * asynchronous. Nothing here orders the calls, so multi-step flows (send then verify an OTP, view
 * then confirm a cancellation, temp booking then payment status) only happen in order if the
 * caller starts each step from the previous step's callback.
 */
public interface ABConnectionAPI 
{
	
	/**
	 * Sends two separately named headers, Authenticate and authentication, each from its own
	 * argument; header names are matched without regard to case in HTTP, but these two differ in
	 * spelling, so both go out. In Retrofit 1 a null header argument drops that header rather than
	 * sending an empty value. With version v1 the request goes to /app/v1/ssInitiateApp.
	 */
	@POST("/app/{serviceVersion}/ssInitiateApp")
    public void initiateApp(
			@Path("serviceVersion") String version,
    		@Header("IMEI") String mobileInfo, 
    		@Header("Authenticate") String authentication,
			@Header("authentication") String idForToken,
    		@Body ABBaseModel abBaseModel, 
    		Callback<ABInitiateAppResponse> callback);

	/**
	 * Carries only the IMEI header and no Authenticate header, so it can be sent without any
	 * authentication value, yet it answers with the same ABLoginResponse type as login.
	 */
	@POST("/app/{serviceVersion}/SignIn")
	public void sigInToConfirmOTP(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
    		@Body ABRequest request, 
    		Callback<ABLoginResponse> callback);
	
	/**
	 * Takes a LoginRequest body rather than the generic ABRequest. A network error, a non-2xx
	 * status or a body that cannot be converted all arrive through callback.failure instead of
	 * success.
	 */
	@POST("/app/{serviceVersion}/appLogin")
	public void login(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body LoginRequest request, 
			Callback<ABLoginResponse> callback);
	
	/**
	 * Answers with ABBaseResponse rather than ABLoginResponse, so the callback gets only what the
	 * base type carries.
	 */
	@POST("/app/{serviceVersion}/appLogout")
	public void appLogout(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request, 
			Callback<ABBaseResponse> callback);
	
	/**
	 * The method is named for login but posts to sendOtp with a LoginRequest; the code is checked
	 * afterwards through validateOtp, which takes an ABRequest instead, so the two steps use
	 * different body types.
	 */
	@POST("/app/{serviceVersion}/sendOtp")
	public void loginWithOtp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body LoginRequest request, 
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/validateOtp")
	public void validateOtp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * checkvalidUpi and saveUpiId are independent calls with the same parameters; any
	 * check-before-save order is kept by the caller, not by this interface.
	 */
	@POST("/app/{serviceVersion}/checkvalidUpi")
	public void verifyUPI(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request, 
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/saveUpiId")
	public void saveUPI(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Posts to UpdateMobile; changeMobileNo and verifyUpdateMobileOtp further down use other paths
	 * with the same parameter types, so the method chosen decides which server operation runs.
	 */
	@POST("/app/{serviceVersion}/UpdateMobile")
	public void updateMobileNumber(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Shares the AbhiCash path with getRedeemTopUp and sendMoney, and all three send the same
	 * parameter types, so on the wire they differ only in what the caller puts into the ABRequest.
	 */
	@POST("/app/{serviceVersion}/AbhiCash")
	public void getAbhicashBalance(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Identical on the wire to getAbhicashBalance apart from the body contents; changing the path
	 * of one leaves the others still pointing at AbhiCash.
	 */
	@POST("/app/{serviceVersion}/AbhiCash")
	public void getRedeemTopUp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/ValidateCoupon")
	public void validateCoupon(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/SignUp")
	public void registration(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Posts to forgotPasswordOtp, so it requests a code rather than changing the password;
	 * resetPassword below is the call that submits the new one.
	 */
	@POST("/app/{serviceVersion}/forgotPasswordOtp")
	public void forgotPassword(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/resendOtp")
	public void resendOtp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Posts to changePasswordNew with an ABRequest, which is a different path and body type from
	 * changePassword, which posts an ABProfileRequest to ChangePassword.
	 */
	@POST("/app/{serviceVersion}/changePasswordNew")
	public void resetPassword(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Despite the method name, the path is getDiscounts and the response type is the shared
	 * ABLoginResponse.
	 */
	@POST("/app/{serviceVersion}/getDiscounts")
	public void getDiscountDeal(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);

	/**
	 * One of the few account calls whose response type is ABAccountInfoResponse rather than
	 * ABLoginResponse.
	 */
	@POST("/app/{serviceVersion}/getUserInfo")
	public void getUserInfo(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABAccountInfoResponse> callback);

	@POST("/app/{serviceVersion}/resendticket")
	public void resendTicket(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The method name and path differ: this posts an ABServiceRequest to GetBusList and receives
	 * an ABServiceListResponse.
	 */
	@POST("/app/{serviceVersion}/GetBusList")
	public void getServiceList(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABServiceRequest request, 
			Callback<ABServiceListResponse> callback);
	
	/**
	 * ABSeatListResponse is also the response type of getLatestAmenities, so changes to that model
	 * affect both calls.
	 */
	@POST("/app/{serviceVersion}/GetSeatLayout")
	public void getSeatLayout(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABSeatLayoutRequest request, 
			Callback<ABSeatListResponse> callback);

	/**
	 * A GET with no headers at all; in Retrofit 1 a null prdCode leaves the prd parameter out,
	 * while version v1 and code X yield /app/v1/getAllOffers?prd=X.
	 */
	@GET("/app/{serviceVersion}/getAllOffers")
	public void getAllOffers(
			@Path("serviceVersion") String version,
			@Query("prd") String prdCode,
			Callback<ABOfferResponse> callback);
	
	@GET("/app/{serviceVersion}/getSafteyImages/{SafeTyMapId}")
	public void getSafetyData(
			@Path("serviceVersion") String version,
			@Path("SafeTyMapId") String SafeTyMapId,
			Callback<ABSafetyResponse> callback);
	
	/**
	 * Four calls return ABPaymentCardResponse: this one, the headerless GET
	 * getPaymentCardInfoCommonForAll, and the rentals and hotels paymentInfo calls, so they share
	 * one parsing model.
	 */
	@POST("/app/{serviceVersion}/GetPaymentInfo")
	public void getPaymentCardInfo(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABPaymentCardResponse> callback);
	
	@POST("/app/{serviceVersion}/GetProfile")
	public void getProfile(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABProfileResponse> callback);
	
	/**
	 * Reads use getProfile with an ABRequest, but edits send an ABProfileRequest and get back
	 * ABUpdateProfileResponse rather than ABProfileResponse.
	 */
	@POST("/app/{serviceVersion}/EditProfile")
	public void updateProfile(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABProfileRequest request,
			Callback<ABUpdateProfileResponse> callback);
	
	@POST("/app/{serviceVersion}/GetPassengersList")
	public void getPassengersList(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABPassengerResponse> callback);
	
	/**
	 * Reading and managing the passenger list use different paths but the same request and
	 * response types, so the body contents select the change to make.
	 */
	@POST("/app/{serviceVersion}/ManagePassengersList")
	public void managePassengersList(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABPassengerResponse> callback);
	
	@POST("/app/{serviceVersion}/ChangePassword")
	public void changePassword(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABProfileRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * ABCustomerInfoRequest is also the body of getPaymentStatus, which posts it to
	 * credPaymentStatus.
	 */
	@POST("/app/{serviceVersion}/getCustomer")
	public void getCustomer(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABCustomerInfoRequest request,
			Callback<GetCustomerResponse> callback);
	
	/**
	 * AppBooking, addAbhicashNew and GetPrimeSubscription all take an ABPaymentRequest and return
	 * ABPaymentResponse; only the path tells booking, wallet top-up and subscription apart.
	 */
	@POST("/app/{serviceVersion}/AppBooking")
	public void makePayment(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);
	
	@POST("/app/{serviceVersion}/addAbhicashNew")
	public void makePaymentAddMoney(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);
	
	@POST("/app/{serviceVersion}/GetPrimeSubscription")
	public void makePaymentPrime(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);
	
	/**
	 * The method name says confirm, but the path is getOTP.
	 */
	@POST("/app/{serviceVersion}/getOTP")
	public void confirmOTP(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Posts an ABPaymentRequestAddMoney to addAbhicash, whereas makePaymentAddMoney posts a plain
	 * ABPaymentRequest to addAbhicashNew; the body type has to match whichever path is called.
	 */
	@POST("/app/{serviceVersion}/addAbhicash")
	public void addAbhicash(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentRequestAddMoney request,
			Callback<ABPaymentResponse> callback);
	
	/**
	 * Answers with ABBaseResponse, so the callback receives no login data.
	 */
	@POST("/app/{serviceVersion}/saveAppToken")
	public void saveAppToken(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABBaseResponse> callback);
	
	@POST("/app/{serviceVersion}/saveProfile")
	public void saveProfile(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * writeFeedBack and shareFeedback both post an ABRequest to UserComments; the requests they
	 * produce differ only in body contents.
	 */
	@POST("/app/{serviceVersion}/UserComments")
	public void writeFeedBack(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/UserComments")
	public void shareFeedback(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Has two path values: version v1 and order ORD1 give /app/v1/GetPaymentStatus/ORD1. Retrofit
	 * 1 URL-encodes the order, so an order containing a slash becomes %2F and stays one segment.
	 */
	@POST("/app/{serviceVersion}/GetPaymentStatus/{order}")
	public void paymentStatus(
			@Path("serviceVersion") String version,
			@Path("order") String orderNo,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentGatewayRequest request, 
			Callback<ABPaymentResponse> callback);
	
	/**
	 * The first step of a two-step cancellation; ConfirmCancellation below completes it and
	 * answers with ConfirmCancelResponse instead of CancelTicketResponse.
	 */
	@POST("/app/{serviceVersion}/CancelTicket")
	public void cancelTicket(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request, 
			Callback<CancelTicketResponse> callback);
	
	@POST("/app/{serviceVersion}/ConfirmCancellation")
	public void confirmCancelTicket(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request, 
			Callback<ConfirmCancelResponse> callback);
	
	/**
	 * Each change of mobile number or email is a pair of calls, a request and then an OTP check on
	 * a separate path, all with ABRequest bodies and ABLoginResponse results.
	 */
	@POST("/app/{serviceVersion}/changeMobileNo")
	public void changeMobileNo(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/verifyUpdateMobileOtp")
	public void verifyUpdateMobileOtp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/changeEmailID")
	public void changeEmailID(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/app/{serviceVersion}/verifyChangeEmailIDOtp")
	public void verifyChangeEmailIDOtp(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo, 
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Sends no IMEI or Authenticate header; only the version path and the ABBusInfoRequest body go
	 * out.
	 */
	@POST("/app/{serviceVersion}/getBusInfo")
	public void getBusInfo(
			@Path("serviceVersion") String version, 
			@Body ABBusInfoRequest request, 
			Callback<ABBusInfoResponse> callback);
	
	/**
	 * A GET with no headers whose payment type fills the last path segment, so paymentType P with
	 * v1 gives /app/v1/GetPGconf/P.
	 */
	@GET("/app/{serviceVersion}/GetPGconf/{paymentType}")
	public void getPaymentCardInfoCommonForAll(
			@Path("serviceVersion") String version, 
			@Path("paymentType") String paymentType,
			Callback<ABPaymentCardResponse> callback);
	
	@POST("/app/{serviceVersion}/credPaymentStatus")
	public void getPaymentStatus(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABCustomerInfoRequest customerInfoRequest,
			Callback<GetPaymentStatusResponse> callback);
	
	@POST("/app/{serviceVersion}/getTopOperators")
	public void getTopOperators(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTopOperatorRequest abTopOperatorRequest,
			Callback<ABTopOperatorResponse> callback);
	
	/**
	 * ABOperatorInfoModel serves as both the body sent and the type the response is converted
	 * into.
	 */
	@POST("/app/{serviceVersion}/sendOperatorInfo")
	public void sendOperatorInfo(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABOperatorInfoModel request,
			Callback<ABOperatorInfoModel> callback);
	
	/**
	 * A GET that sends only the version; the result is converted into the same ABSeatListResponse
	 * type that getSeatLayout returns.
	 */
	@GET("/app/{serviceVersion}/getLatestAmenities")
	public void getLatestAmenities(
			@Path("serviceVersion") String version, 
			Callback<ABSeatListResponse> callback);
	
	@POST("/app/{serviceVersion}/GetTicketDetails")
	public void getTicketDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body GetTicketRequest getTicketRequest,
			Callback<GetTicketResponse> callback);
	
	/**
	 * Posts only the base model to checkGatewayEligibility, and the answer is converted into
	 * ABQuickWalletEligibleResponse.
	 */
	@POST("/app/{serviceVersion}/checkGatewayEligibility")
	public void getEligibleForQuickPayment(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABBaseModel request,
			Callback<ABQuickWalletEligibleResponse> callback);
	
	@POST("/app/{serviceVersion}/simplWalletEligible")
	public void getSimplWalletEligible(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABSimplEligibilityResponse> callback);
	
	/**
	 * ABInitialFlagsModel is also the result of getAppProperties, which is a GET sending headers
	 * and no body.
	 */
	@POST("/app/{serviceVersion}/appInitializationFlags")
	public void getAppInitializationFlags(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABBaseModel request,
			Callback<ABInitialFlagsModel> callback);
	
	/**
	 * The same ABTripWriteFeedBackRequest body also goes to the hotels and rentals tripsRating
	 * paths; the path prefix alone picks the product.
	 */
	@POST("/app/{serviceVersion}/saveFeedback")
	public void tripWriteFeedBack(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTripWriteFeedBackRequest abTripWriteFeedBackRequest,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The hotels and rentals transactionRating calls below take the same ABRequest and
	 * ABLoginResponse, differing only in prefix.
	 */
	@POST("/app/{serviceVersion}/transactionRating")
	public void transactionRating(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Unlike the other prime and referral calls, this GET sends no headers; version v1 and code C
	 * give /app/v1/referralTerms/C.
	 */
	@GET("/app/{serviceVersion}/referralTerms/{prdCode}")
	public void getReferralTerms(
			@Path("serviceVersion") String version,
			@Path("prdCode") String prdCode, Callback<ABPrimeFeaturesRespnse> callback);
	
	/**
	 * Four path values fill four segments in order, so v1, C, T and true give
	 * /app/v1/primeTerms/C/T/true; showConfirmation is sent as whatever text the caller passes,
	 * and none may be null.
	 */
	@GET("/app/{serviceVersion}/primeTerms/{prdCode}/{type}/{showConfirmation}")
	public void getPrimeFeatureDetails(
			@Path("serviceVersion") String version,
			@Path("prdCode") String prdCode,
			@Path("type") String type,
			@Path("showConfirmation") String showConfirmation, Callback<ABPrimeFeaturesRespnse> callback);
	
	/**
	 * Three calls share ABPrimeFeaturesRespnse as their result type, and this is the only one of
	 * them sent as a POST with headers and a body.
	 */
	@POST("/app/{serviceVersion}/getPrimeUsageInfo")
	public void getPrimeUsageInfo(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request,
			Callback<ABPrimeFeaturesRespnse> callback);

	/**
	 * The POST counterpart of getAllOffers: it carries headers and a body instead of a prd query
	 * value, and both parse into ABOfferResponse.
	 */
	@POST("/app/{serviceVersion}/getOffers")
	public void getOffers(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request,
			Callback<ABOfferResponse> callback);

	@POST("/app/{serviceVersion}/primeNotify")
	public void getPrimeNotify(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request,
			Callback<ABPrimeNotifyResponse> callback);
			
	/**
	 * getPreCancelTermsFAQ below also converts into ABTripResponse, but it is a GET with no
	 * headers or body.
	 */
	@POST("/app/{serviceVersion}/getLatestTrips")
	public void getLatestTrips(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABTripResponse> callback);
	
	@GET("/app/{serviceVersion}/preCancelTerms")
	public void getPreCancelTermsFAQ(
			@Path("serviceVersion") String version, 
			Callback<ABTripResponse> callback);
	
	/**
	 * Sits among the app calls but uses the trains prefix and an ABBaseRequest body, answering
	 * with ABBaseResponse.
	 */
	@POST("/trains/api/{serviceVersion}/resendNotification")
	public void resendNotification(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseRequest request,
			Callback<ABBaseResponse> callback);

	@POST("/app/{serviceVersion}/getPrimeinsuranceDetails")
	public void getPrimeinsuranceDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request,
			Callback<ABPrimeInsurance> callback);
	
	@POST("/app/{serviceVersion}/getTwidPaymentMethods")
	public void getTwidPaymentMethods(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTwidPaymentRequest request,
			Callback<ABTwidPayResponse> callback);
	
	@POST("/app/{serviceVersion}/getOtpOnCall")
	public void getOtpOnCall(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel request,
			Callback<ABBaseResponse> callback);
	
	@POST("/app/{serviceVersion}/getCustomerInfo")
	public void getCustomerInfo(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseModel abBaseModel,
			Callback<ABCustomerInfoResponse> callback);

	/**
	 * The method name and path differ: it posts to getCustomerPgWalletToken and converts the
	 * answer into ABCustomerPGWalletsResponse.
	 */
	@POST("/app/{serviceVersion}/getCustomerPgWalletToken")
	public void getCustomerPgWallets(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABBaseRequest abRequest,
			Callback<ABCustomerPGWalletsResponse> callback);

	/**
	 * One of the few GETs that still sends IMEI and Authenticate headers; it carries no body.
	 */
	@GET("/app/{serviceVersion}/getAppProperties")
	public void getAppProperties(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
    		@Header("Authenticate") String authenticate,
			Callback<ABInitialFlagsModel> callback);
	
	/**
	 * Listing and deleting cards both convert into ABPaymentResponse, the same type the payment
	 * calls use.
	 */
	@POST("/app/{serviceVersion}/getSavedCards")
	public void savedCards(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request, 
			Callback<ABPaymentResponse> callback);
	
	@POST("/app/{serviceVersion}/deleteCard")
	public void deleteCard(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABPaymentResponse> callback);
	
	/**
	 * A third caller of the AbhiCash path, with the same parameter types as getAbhicashBalance and
	 * getRedeemTopUp.
	 */
	@POST("/app/{serviceVersion}/AbhiCash")
	public void sendMoney(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);

	/**
	 * Posts to getWallet and converts the answer into ABAbhiCashTransactionResponse, unlike the
	 * AbhiCash calls, which return ABLoginResponse.
	 */
	@POST("/app/{serviceVersion}/getWallet")
	public void getAbhiCashTransactions(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABAbhiCashTransactionResponse> callback);
	
	@POST("/app/{serviceVersion}/getReferralStats")
	public void getReferralStats(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	/**Bus Hire Requests*/
	@POST("/rentals/api/{serviceVersion}/sendotp")
	public void hireBusSendOTP(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The rentals OTP pair mirrors the app and hotels ones, but under the rentals prefix; hotels
	 * uses different body and response types for the same step.
	 */
	@POST("/rentals/api/{serviceVersion}/verifyotp")
	public void hireBusVerifyOTP(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/rentalStations")
	public void hireBusGetAvailableCities(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABHireBusAvailableCitiesResponse> callback);

	/**
	 * Search and details share both ABHireBusSearchRequest and ABHireBusSearchResponse, so one
	 * model has to hold both the list and a single result.
	 */
	@POST("/rentals/api/{serviceVersion}/searchList")
	public void hireBusSearch(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABHireBusSearchRequest request,
			Callback<ABHireBusSearchResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/details")
	public void hireBusDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABHireBusSearchRequest request,
			Callback<ABHireBusSearchResponse> callback);
	
	/**
	 * Takes the same ABPaymentRequest as the app booking calls but under the rentals prefix.
	 */
	@POST("/rentals/api/{serviceVersion}/serviceTempBooking")
	public void busHireTempBooking(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);
	
	/**
	 * Booking details, the cancellation preview and the confirmed cancellation all convert into
	 * ABHireBusBookingInfoResponse, so that type carries both booking and cancellation data.
	 */
	@POST("/rentals/api/{serviceVersion}/bookingDetails")
	public void busHireBookingDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABHireBusBookingInfoResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/cancelBusHireDetails")
	public void getHireBusCancelDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABHireBusBookingInfoResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/cancelBusHire")
	public void getHireBusConfirmCancelDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABRequest request,
			Callback<ABHireBusBookingInfoResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/cancelationPolicies")
	public void hireBusCancellationPolicies(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate, 
			@Body ABHireBusCancellationPolicyRequest request,
			Callback<ABHireBusCancellationPolicyResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/paymentInfo")
	public void getPaymentCardInfoHireBus(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABPaymentCardResponse> callback);
	
	/**
	 * The rentals, trains and hotels walletCheck calls use one shape: an ABRequest in and an
	 * ABLoginResponse out, with only the prefix differing.
	 */
	@POST("/rentals/api/{serviceVersion}/walletCheck")
	public void getAbhicashRentalBalance(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/couponCheck")
	public void gethireBusCouponValidation(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHireBusCouponRequest abRequest,
			Callback<ABHireBusCouponResponse> callback);
	
	
	/**
	 * The booking number is a path value placed after the headers in the argument list, and the
	 * body is the hotels base request type even though the path is under rentals.
	 */
	@POST("/rentals/api/{serviceVersion}/resend/{hireBusBookingNo}")
	public void hireBusResendDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hireBusBookingNo") String hireBusBookingNo,
			@Body ABHotelBaseRequest abHireBusRequest,
			Callback<ABLoginResponse> callback);
	
	/**
	 * Despite the name, this reaches the distancematrix path. The map supplies every query
	 * parameter; Retrofit 1 URL-encodes keys and values and skips entries whose value is null.
	 */
	@GET("/maps/api/distancematrix/json")
	public void getDirections(@QueryMap Map<String, String> params, Callback<DistanceMatrixResponse> response);

	/**
	 * encodeValues = false sends values exactly as given, so callers must encode them first: a
	 * value 12.9%2C77.5 goes out unchanged instead of becoming 12.9%252C77.5.
	 */
	@GET("/maps/api/directions/json")
	public void getPolygonDirections(@QueryMap(encodeValues = false) Map<String, String> params, Callback<ABHireBusDirectionResponse> response);

	/**
	 * Like the other two map calls it sends no headers, version or body; every parameter comes
	 * from the map.
	 */
	@GET("/maps/api/geocode/json")
	public void getPlacesApi(@QueryMap Map<String, String> params, Callback<PlacesMatrixResponse> response);
	

	/**
	 * The method name is generic, but the path is under the hotels prefix and the body and result
	 * use the hotel-specific OTP types.
	 */
	@POST("/hotels/api/{serviceVersion}/sendotp")
	public void sendOTP(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest request,
			Callback<ABHotelOTPSuccessResponse> callback);

	@POST("/hotels/api/{serviceVersion}/verifyotp")
	public void HotelConfirmOTP(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest request,
			Callback<ABHotelOTPSuccessResponse> callback);

	/**
	 * The cancellation preview and confirmation paths both carry the hotel order id in the path
	 * and return ABHotelCancelDetailsResponse.
	 */
	@POST("/hotels/api/{serviceVersion}/cancelBooking/{hotelOrderId}")
	public void getHotelCancelDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelOrderId") String hotelBookingNo,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelCancelDetailsResponse> callback);

	@POST("/hotels/api/{serviceVersion}/confirmCancel/{hotelOrderId}")
	public void getHotelConfirmCancelDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelOrderId") String hotelBookingNo,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelCancelDetailsResponse> callback);

	@POST("/hotels/api/{serviceVersion}/couponCheck")
	public void getCouponValidation(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABCouponResponse> callback);

	/**
	 * Sends an ABHotelBookingRequest rather than the base hotel request, with the order id in the
	 * path.
	 */
	@POST("/hotels/api/{serviceVersion}/getBookingDetails/{hotelOrderId}")
	public void getHotelConfirmBooking(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelOrderId") String hotelBookingNo,
			@Body ABHotelBookingRequest abHotelRequest,
			Callback<ABHotelConfirmationResponse> callback);

	@POST("/hotels/api/{serviceVersion}/getfeedBackList")
	public void getFeedbackList(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABFeedbackList> callback);

	/**
	 * The search text becomes a path segment, so Retrofit 1 encodes it: New Delhi is sent as
	 * New%20Delhi, and a slash becomes %2F instead of splitting the segment.
	 */
	@POST("/hotels/api/{serviceVersion}/search/{hotelSearchString}")
	public void getHotelCityAreaSearchDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelSearchString") String hotelSearchString,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelSearchLocationResponse> callback);
	
	@POST("/hotels/api/{serviceVersion}/resend/{hotelOrderId}")
	public void hotelResendDetails(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelOrderId") String hotelBookingNo,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/hotels/api/{serviceVersion}/transactionRating")
	public void transactionHotelRating(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The version segment here is fixed as v1, so the only path value is the PNR, taken from the
	 * argument named version; a key header travels with IMEI and Authenticate.
	 */
	@GET("/trains/api/v1/pnrenquiry/{pnr}")
	public void getPnrEnquiry(
			@Path("pnr") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Header("key") String key,
			@Body Callback<ABTrainPNRResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/transactionRating")
	public void transactionHireBusRating(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The rentals feedback list takes the hotels base request type as its body and shares
	 * ABFeedbackList with the hotels call.
	 */
	@POST("/rentals/api/{serviceVersion}/getfeedBackList")
	public void getHireBusFeedbackList(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest hireBusBaseRequest,
			Callback<ABFeedbackList> callback);
	
	@POST("/hotels/api/{serviceVersion}/tripsRating")
	public void tripHotelWriteFeedBack(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTripWriteFeedBackRequest abTripWriteFeedBackRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/rentals/api/{serviceVersion}/tripsRating")
	public void tripHireBusWriteFeedBack(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTripWriteFeedBackRequest abTripWriteFeedBackRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/trains/api/{serviceVersion}/getBookingDetails")
	public void getTrainTicketDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTrainTicketRequest abTrainTicketRequest,
			Callback<ABTrainTicketResponse> callback);
	
	/**
	 * Listing, details, fares and passenger info each put an id into the last path segment;
	 * details and passinfo both convert into ABHotelDetailsResponse.
	 */
	@POST("/hotels/api/{serviceVersion}/listing/{cityId}")
	public void getHotelServices(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("cityId") String cityId,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelServiceResponse> callback);

	@POST("/hotels/api/{serviceVersion}/hotel/{hotelCode}")
	public void getHotelDetailsServices(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelCode") String hotelCode,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelDetailsResponse> callback);

	@POST("/hotels/api/{serviceVersion}/fares/{hotelCode}")
	public void getHotelFareServices(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelCode") String hotelCode,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelFareResponse> callback);

	@POST("/hotels/api/{serviceVersion}/passinfo/{hotelCode}")
	public void getHotelPassengerDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelCode") String hotelCode,
			@Body ABHotelBaseRequest abHotelRequest,
			Callback<ABHotelDetailsResponse> callback);

	/**
	 * getHotelTempBooking and makePaymentHotel post to the same tempbooking path with different
	 * body and response types, so the server sees only the body difference.
	 */
	@POST("/hotels/api/{serviceVersion}/tempbooking/{hotelCode}")
	public void getHotelTempBooking(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelCode") String hotelCode,
			@Body ABHotelBookingRequest abHotelRequest,
			Callback<ABHotelBookingResponse> callback);

	@POST("/hotels/api/{serviceVersion}/tempbooking/{hotelCode}")
	public void makePaymentHotel(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Path("hotelCode") String hotelCode,
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);

	@POST("/hotels/api/{serviceVersion}/paymentInfo")
	public void getPaymentCardInfoHotels(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABPaymentCardResponse> callback);

	/**
	 * The enquiry form uses its own request and response types, unlike the search and details
	 * calls.
	 */
	@POST("/rentals/api/{serviceVersion}/enquiry")
	public void hireBusEnquiryForm(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHireBusEnquiryRequest bhireBusSearchRequest,
			Callback<ABHireBusEnquiryResponse> callback);	

	@POST("/hotels/api/{serviceVersion}/partners")
	public void getParteners(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABHotelBaseRequest hotelPartnersRequest,
			Callback<ABHotelPartnersResponse> callback);
	
	/**
	 * Prediction, cancellation and boarding-point calls each send a train-specific request type
	 * under the trains prefix.
	 */
	@POST("/trains/api/{serviceVersion}/getPrediction")
	public void getTrainPrediction(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPredictionRequest abPredictionRequest, 
			Callback<ABPredictionResponse> callback);
	
	@POST("/trains/api/{serviceVersion}/cancelTicket")
	public void cancelTrainTicket(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABCancelTrainRequest abCancelTrainRequest, 
			Callback<ABCancelTrainResponse> callback);
	
	@POST("/trains/api/{serviceVersion}/walletCheck")
	public void getAbhicashTrainBalance(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	/**
	 * The argument order differs from the other calls: key comes before authenticate, so swapping
	 * the two at a call site sends each value under the other header name.
	 */
	@POST("/trains/api/{serviceVersion}/forgotPassword")
	public void getTrainsForgotPassword(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("key") String key,
			@Header("Authenticate") String authenticate,
			@Body ABRequest abRequest,
			Callback<ABLoginResponse> callback);
	
	@POST("/trains/api/{serviceVersion}/getBoardingStations")
	public void getTrainBoardingPointDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTrainBoardingPointRequest abTrainBoardingPointRequest, 
			Callback<ABTrainBoardingPointResponse> callback);
	
	/**
	 * The update takes ABTrainUpdateBoardingPointRequest, not the request type used to read
	 * boarding stations.
	 */
	@POST("/trains/api/{serviceVersion}/updateBoardingpoint")
	public void getTrainUpdateBoardingPointDetails(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABTrainUpdateBoardingPointRequest trainBoardingPointRequest, 
			Callback<ABTrainUpdateBoardingPointResponse> callback);
	
	/**
	 * Takes the same ABPaymentRequest as the app, rentals and hotels booking calls but posts it to
	 * the trains tempBooking path.
	 */
	@POST("/trains/api/{serviceVersion}/tempBooking")
	public void makePaymentTrains(
			@Path("serviceVersion") String version, 
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABPaymentRequest request,
			Callback<ABPaymentResponse> callback);
	
	/**
	 * The hotels walletCheck; it keeps the ABRequest-in, ABLoginResponse-out shape of the rentals
	 * and trains wallet checks.
	 */
	@POST("/hotels/api/{serviceVersion}/walletCheck")
	public void getAbhicashHotelBalance(
			@Path("serviceVersion") String version,
			@Header("IMEI") String mobileInfo,
			@Header("Authenticate") String authenticate,
			@Body ABRequest request,
			Callback<ABLoginResponse> callback);
}
