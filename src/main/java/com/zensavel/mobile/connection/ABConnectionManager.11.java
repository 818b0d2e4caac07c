package com.zensavel.mobile.connection;
import android.content.Context;
import com.zensavel.mobile.datamodel.ABAbhiCashTransactionResponse;
import com.zensavel.mobile.datamodel.ABAccountInfoResponse;
import com.zensavel.mobile.datamodel.ABBaseRequest;
import com.zensavel.mobile.datamodel.ABBaseResponse;
import com.zensavel.mobile.datamodel.ABBusInfoResponse;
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
import com.zensavel.mobile.datamodel.ABPaymentResponse;
import com.zensavel.mobile.datamodel.ABPrimeInsurance;
import com.zensavel.mobile.datamodel.ABProfileResponse;
import com.zensavel.mobile.datamodel.ABQuickWalletEligibleResponse;
import com.zensavel.mobile.datamodel.ABRequest;
import com.zensavel.mobile.datamodel.ABSafetyResponse;
import com.zensavel.mobile.datamodel.ABSeatListResponse;
import com.zensavel.mobile.datamodel.ABServiceListResponse;
import com.zensavel.mobile.datamodel.ABSimplEligibilityResponse;
import com.zensavel.mobile.datamodel.ABTopOperatorResponse;
import com.zensavel.mobile.datamodel.ABTripResponse;
import com.zensavel.mobile.datamodel.ABTwidPayResponse;
import com.zensavel.mobile.datamodel.ABUpdateProfileResponse;
import com.zensavel.mobile.datamodel.CancelTicketResponse;
import com.zensavel.mobile.datamodel.ConfirmCancelResponse;
import com.zensavel.mobile.datamodel.GetCustomerResponse;
import com.zensavel.mobile.datamodel.GetPaymentStatusResponse;
import com.zensavel.mobile.datamodel.GetTicketResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusAvailableCitiesResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusBookingInfoResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCancellationPolicyResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusCouponResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusEnquiryResponse;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchRequest;
import com.zensavel.mobile.hireBus.datamodel.ABHireBusSearchResponse;
import com.zensavel.mobile.hotels.datamodel.ABCouponResponse;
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
import com.zensavel.mobile.trains.datamodel.ABCancelTrainResponse;
import com.zensavel.mobile.trains.datamodel.ABPredictionResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainBoardingPointResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainPNRResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainTicketResponse;
import com.zensavel.mobile.trains.datamodel.ABTrainUpdateBoardingPointResponse;
import com.zensavel.mobile.utils.AppPreferences;
import com.zensavel.mobile.utils.network.client.ABHttpClient;
import com.google.gson.Gson;

import java.io.EOFException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Each request method stamps shared fields into the request, optionally logs it, and sends it
 * through api. Every finished call ends in exactly one of its callback's two methods, except that
 * an EOF failure resends the request instead of reporting.
 */
public class ABConnectionManager {

    /**
     * Every callback here pairs one success method with one error method. The error method
     * receives the text built by getErrorMessage from the RetrofitError.
     */
    public interface BaseCallback {
        void onBase(ABBaseResponse base);
        void onBaseError(String errorMessage);
    }

    public interface CustomerCallback {
        void onCustomer(GetCustomerResponse customer);
        void onCustomerError(String errorMessage);
    }

    public interface PaymentCardCallback {
        void onPaymentCards(ABPaymentCardResponse account);
        void onFailure8(String errorMessage);
    }

    public interface CustomerPgWalletsCallback {
        void onCustomerPgWallets(ABCustomerPGWalletsResponse wallets);
        void onCustomerPgWalletsError(String errorMessage);
    }

    public void fetchCustomerPgWallets(ABBaseRequest request, final CustomerPgWalletsCallback callback) {

        // utils is static and used without a check, so it must be assigned before any request
        // method runs.
        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");

        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        // The same push token is sent twice, once as pushToken and once as deviceToken.
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }

        Calendar.getInstance();
        // The name is read here, in the outer method, because inside success or failure the top
        // stack frame would be that callback instead. Here it yields "fetchCustomerPgWallets",
        // which then tags every log line for this call and its resends.
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();

        // Gson serialises the whole request only while this flag is on. The flags are public and
        // read on every use, and the callbacks read them when the reply arrives, so a flag changed
        // while a call is in flight affects the response side of that call.
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }

        // The call returns at once; on Android, Retrofit 1 delivers success and failure on the
        // main thread when no callback executor is set, as with this adapter. The anonymous
        // callback captures request and callback, so neither may be reassigned in this method.
        this.api.getCustomerPgWallets(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABCustomerPGWalletsResponse>() {
            @Override
            public void success(ABCustomerPGWalletsResponse account, Response response) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(account));

                callback.onCustomerPgWallets(account);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);

                // A RetrofitError with no cause, as Retrofit 1 produces for a non-2xx HTTP
                // response, skips the retry check and goes straight to the error callback.
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The resend reuses the same request object and callback, and the setup
                        // above runs again, overwriting the same fields with the same values.
                        // Nothing counts the attempts, so the caller hears back only once a call
                        // ends in something other than an EOF.
                        ABConnectionManager.this.fetchCustomerPgWallets(request, callback);
                    } else {
                        callback.onCustomerPgWalletsError(getErrorMessage(error));
                    }
                } else {
                    callback.onCustomerPgWalletsError(getErrorMessage(error));
                }
            }
        });
    }

    public interface HireBusSearchCallback {
        void onHireBusSearch(ABHireBusSearchResponse response);
        void onHireBusSearchError(String errorMessage);
    }

    public void fetchHireBusDetails(ABHireBusSearchRequest request, final HireBusSearchCallback callback) {
        // Unlike fetchCustomerPgWallets and deleteCard, this does not put the device id or app
        // version into the body. Device identity reaches the server only through the static imei
        // argument.
        request.setPrd("ANDR");
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }

        // On each EOF resend the whole method runs again, so the screen is logged once per
        // attempt.
        utils.logScreen("HireBus Details");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.hireBusDetails(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABHireBusSearchResponse>() {
            @Override
            public void success(ABHireBusSearchResponse response, Response response2) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response2.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(response));
                // logAction runs on both outcomes and on every attempt. A search that hits two
                // EOFs and then succeeds records three actions.
                utils.logAction("HireBus Details");
                callback.onHireBusSearch(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                // Logged before the retry decision, so a resend still records an action for the
                // failed attempt.
                utils.logAction("HireBus Details");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        ABConnectionManager.this.fetchHireBusDetails(request, callback);
                    } else {
                        callback.onHireBusSearchError(getErrorMessage(error));
                    }
                } else {
                    callback.onHireBusSearchError(getErrorMessage(error));
                }
            }
        });
    }

    // DELETE CARD
    // DELETE CARD
    // DELETE CARD

    public interface DeleteCardCallback {
        void onDeleteCard(ABPaymentResponse payment);
        void onDeleteCardError(String errorMessage);
    }

    public void deleteCard(ABRequest request, final DeleteCardCallback callback) {

        request.setImei(utils.getDeviceId());
        request.setVersion(utils.getAppVersion());
        request.setPrd("ANDR");
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        // One null check covers both token fields, with the same effect as the two separate checks
        // in the other request methods.
        if (this.pushToken!=null){
            request.setDeviceToken(this.pushToken);
            request.setPushToken(this.pushToken);
        }

        utils.logScreen("Delete Card");
        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.deleteCard(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABPaymentResponse>() {
            @Override
            public void success(ABPaymentResponse payment, Response response) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(payment));
                utils.logAction("Delete Card");
                callback.onDeleteCard(payment);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                utils.logAction("Delete Card");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        // The first attempt may already have reached the server before its reply
                        // was cut off. Only the outcome of the repeat is passed to onDeleteCard or
                        // onDeleteCardError.
                        ABConnectionManager.this.deleteCard(request, callback);
                    } else {
                        callback.onDeleteCardError(getErrorMessage(error));
                    }
                } else {
                    callback.onDeleteCardError(getErrorMessage(error));
                }
            }
        });
    }

    public interface HireBusEnquiryCallback {
        void onHireBusEnquiry(ABHireBusEnquiryResponse enquiryResponse);
        void onHireBusEnquiryError(String errorMessage);
    }

    public void fetchHireBusEnquiryForm(ABHireBusEnquiryRequest request, final HireBusEnquiryCallback callback) {
        // Like fetchHireBusDetails, this sets no device id or app version on the request body.
        if (this.cleverTapUserId!=null){
            request.setCleverTapUserId(this.cleverTapUserId);
        }
        if (this.pushToken!=null){
            request.setPushToken(this.pushToken);
        }
        if (this.pushToken!=null) {
            request.setDeviceToken(this.pushToken);
        }
        request.setPrd("ANDR");
        utils.logScreen("HireBus Enquiry Form");

        final String methodName = new Throwable().getStackTrace()[0].getMethodName();
        if (this.logRequests) {
            utils.logRequest(methodName, new Gson().toJson(request));
        }
        this.api.hireBusEnquiryForm(this.apiVersion, ABConnectionManager.imei, ABConnectionManager.apiKey, request, new Callback<ABHireBusEnquiryResponse>() {
            @Override
            public void success(ABHireBusEnquiryResponse enquiryResponse, Response response2) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, response2.getUrl());
                if (ABConnectionManager.this.logResponses)
                    ABConnectionManager.utils.logResponse(methodName, new Gson().toJson(enquiryResponse));

                // As in the other hire-bus calls, the action is logged once per attempt, on
                // success and on failure alike.
                utils.logAction("HireBus Enquiry Form");
                callback.onHireBusEnquiry(enquiryResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (ABConnectionManager.this.logUrls)
                    ABConnectionManager.utils.logUrl(methodName, error.getUrl());
                if (ABConnectionManager.this.logErrors)
                    ABConnectionManager.utils.logRetrofitError(methodName, error);
                utils.logAction("HireBus Enquiry Form");
                if (error != null && error.getCause() != null) {
                    // A truncated (EOF) response is retried
                    if (error.getCause() instanceof EOFException || error.getCause().toString().contains("java.io.EOFException")) {
                        ABConnectionManager.this.fetchHireBusEnquiryForm(request, callback);
                    } else {
                        callback.onHireBusEnquiryError(getErrorMessage(error));
                    }
                } else {
                    callback.onHireBusEnquiryError(getErrorMessage(error));
                }
            }
        });
    }

    public interface PaymentStatusCallback {
        void onPaymentStatus(GetPaymentStatusResponse paymentStatus);
        void onPaymentStatusError(String errorMessage);
    }

    public interface OperatorInfoCallback {
        void onOperatorInfo(ABOperatorInfoModel operatorInfo);
        void onOperatorInfoError(String errorMessage);
    }

    public interface TripsCallback {
        void onTrips(ABTripResponse trips);
        void onTripsError(String errorMessage);
    }

    public interface TopOperatorsCallback {
        void onTopOperators(ABTopOperatorResponse topOperators);
        void onTopOperatorsError(String errorMessage);
    }

    public interface LoginCallback {
        void onLoginError(String errorMessage);
        void onLogin(ABLoginResponse login);
    }

    public interface CustomerInfoCallback {
        void onCustomerInfo(ABCustomerInfoResponse customerInfo);
        void onCustomerInfoError(String errorMessage);
    }

    public interface HireBusCitiesCallback {
        void onHireBusCities(String tag, ABHireBusAvailableCitiesResponse cities);
        void onHireBusCitiesError(String tag, String errorMessage);
    }

    public interface InitiateAppCallback {
        void onInitiateApp(ABInitiateAppResponse initiateApp);
        void onInitiateAppError(String errorMessage);
    }

    public interface QuickWalletEligibilityCallback {
        void onQuickWalletEligibility(ABQuickWalletEligibleResponse eligibility);
        void onQuickWalletEligibilityError(String errorMessage);
    }

    public interface PrimeNotifyCallback {
        void onPrimeNotify(ABPrimeNotifyResponse primeNotify);
        void onPrimeNotifyError(String errorMessage);
    }

    public interface HotelSearchLocationCallback {
        void onHotelSearchLocations(ABHotelSearchLocationResponse locations);
        void onHotelSearchLocationsError(String errorMessage);
    }

    public interface SignUpCallback {
        void onSignUpError(String errorMessage);
        void onSignUp(ABLoginResponse login);
    }

    public interface PaymentCallback {
        void onPaymentError(String errorMessage);
        void onPayment(ABPaymentResponse payment);
    }

    public interface OffersCallback {
        void onOffers(ABOfferResponse offers);
        void onOffersError(String errorMessage);
    }

    public interface ContextAwareBaseCallback {
        void onContextResponseError(String errorMessage);
        void onContextResponse(ABBaseResponse base);
        Context getContext();
    }

    public interface SocialLoginCallback {
        void onSocialLogin(ABLoginResponse login);
        void onSocialLoginError(String errorMessage);
    }

    public interface VerifyOtpCallback {
        void onVerifyOtpError(String errorMessage);
        void onVerifyOtp(ABLoginResponse login);
    }

    public interface ResendOtpCallback {
        void onResendOtp(ABLoginResponse login);
        void onResendOtpError(String errorMessage);
    }

    public interface ForgotPasswordCallback {
        void onForgotPasswordError(String errorMessage);
        void onForgotPassword(ABLoginResponse login);
    }

    public interface ResetPasswordCallback {
        void onResetPasswordError(String errorMessage);
        void onResetPassword(ABLoginResponse login);
    }

    public interface ChangePasswordCallback {
        void onChangePasswordError(String errorMessage);
        void onChangePassword(ABLoginResponse login);
    }

    public interface ConfirmCancelCallback {
        void onConfirmCancel(ConfirmCancelResponse confirmCancel);
        void onConfirmCancelError(String errorMessage);
    }

    public interface CancelTicketCallback {
        void onCancelTicket(CancelTicketResponse cancelTicket);
        void onCancelTicketError(String errorMessage);
    }

    public interface PaymentGatewayCallback {
        void onPaymentGateway(ABPaymentResponse payment);
        void onPaymentGatewayError(String errorMessage);
    }

    public interface PaymentOptionsCallback {
        void onPaymentOptionsError(String errorMessage);
        void onPaymentOptions(ABPaymentResponse payment);
    }

    public interface PaymentVerificationCallback {
        void onPaymentVerificationError(String errorMessage);
        void onPaymentVerification(ABPaymentResponse payment);
    }

    public interface SeatLayoutCallback {
        void onSeatLayout(ABSeatListResponse seatList);
        void onSeatLayoutError(String errorMessage);
    }

    public interface TicketCallback {
        void onTicket(GetTicketResponse ticket);
        void onTicketError(String errorMessage);
    }

    public interface UpdateProfileCallback {
        void onUpdateProfile(ABUpdateProfileResponse updateProfile);
        void onUpdateProfileError(String errorMessage);
    }

    public interface LogoutCallback {
        void onLogoutError(String errorMessage);
        void onLogout(ABLoginResponse login);
    }

    public interface SendOtpCallback {
        void onSendOtp(ABLoginResponse login);
        void onSendOtpError(String errorMessage);
    }

    public interface MobileVerificationCallback {
        void onMobileVerification(ABLoginResponse login);
        void onMobileVerificationError(String errorMessage);
    }

    public interface UpdateMobileCallback {
        void onUpdateMobileError(String errorMessage);
        void onUpdateMobile(ABLoginResponse login);
    }

    public interface ProfileCallback {
        void onProfileError(String errorMessage);
        void onProfile(ABProfileResponse profile);
    }

    public interface FeedbackListCallback {
        void onFeedbackListError(String errorMessage);
        void onFeedbackList(ABFeedbackList feedbackList);
    }

    public interface EmailVerificationCallback {
        void onEmailVerification(ABLoginResponse login);
        void onEmailVerificationError(String errorMessage);
    }

    public interface GuestLoginCallback {
        void onGuestLogin(ABLoginResponse login);
        void onGuestLoginError(String errorMessage);
    }

    public interface TruecallerLoginCallback {
        void onTruecallerLoginError(String errorMessage);
        void onTruecallerLogin(ABLoginResponse login);
    }

    public interface DeleteAccountCallback {
        void onDeleteAccount(ABLoginResponse login);
        void onDeleteAccountError(String errorMessage);
    }

    public interface ReferralCallback {
        void onReferralError(String errorMessage);
        void onReferral(ABLoginResponse login);
    }

    public interface ProfileLoginCallback {
        void onProfileLoginError(String errorMessage);
        void onProfileLogin(ABLoginResponse login);
    }

    public interface AccountInfoCallback {
        void onAccountInfo(ABAccountInfoResponse accountInfo);
        void onAccountInfoError(String errorMessage);
    }

    public interface TripDetailsCallback {
        void onTripDetailsError(String errorMessage);
        void onTripDetails(ABTripResponse trip);
    }

    public interface AccountCallback {
        void onAccount(ABLoginResponse login);
        void onAccountError(String errorMessage);
    }

    public interface WalletTransactionsCallback {
        void onWalletTransactions(ABAbhiCashTransactionResponse transactions);
        void onWalletTransactionsError(String errorMessage);
    }

    public interface SeatListCallback {
        void onSeatList(ABSeatListResponse seatList);
        void onSeatListError(String errorMessage);
    }

    public interface HotelOtpCallback {
        void onHotelOtp(ABHotelOTPSuccessResponse otpResponse);
        void onHotelOtpError(String errorMessage);
    }

    public interface TwidPayCallback {
        void onTwidPayError(String errorMessage);
        void onTwidPay(ABTwidPayResponse twidPay);
    }

    public interface PrimeFeaturesCallback {
        void onPrimeFeatures(ABPrimeFeaturesRespnse primeFeatures);
        void onPrimeFeaturesError(String errorMessage);
    }

    public interface PrimeBenefitsCallback {
        void onPrimeBenefits(ABPrimeFeaturesRespnse primeFeatures);
        void onPrimeBenefitsError(String errorMessage);
    }

    public interface HotelOtpVerifyCallback {
        void onHotelOtpVerify(ABHotelOTPSuccessResponse otpResponse);
        void onHotelOtpVerifyError(String errorMessage);
    }

    public interface HotelCancelDetailsCallback {
        void onHotelCancelDetails(ABHotelCancelDetailsResponse cancelDetails);
        void onHotelCancelDetailsError(String errorMessage);
    }

    public interface HotelCancelCallback {
        void onHotelCancel(ABHotelCancelDetailsResponse cancelDetails);
        void onHotelCancelError(String errorMessage);
    }

    public interface HotelConfirmationCallback {
        void onHotelConfirmation(ABHotelConfirmationResponse confirmation);
        void onHotelConfirmationError(String errorMessage);
    }

    public interface HotelCouponCallback {
        void onHotelCouponError(String errorMessage);
        void onHotelCoupon(ABCouponResponse coupon);
    }

    public interface HotelDetailsCallback {
        void onHotelDetails(ABHotelDetailsResponse hotelDetails);
        void onHotelDetailsError(String errorMessage);
    }

    public interface HotelRoomDetailsCallback {
        void onHotelRoomDetailsError(String errorMessage);
        void onHotelRoomDetails(ABHotelDetailsResponse hotelDetails);
    }

    public interface HotelPartnersCallback {
        void onHotelPartners(ABHotelPartnersResponse partners);
        void onHotelPartnersError(String errorMessage);
    }

    public interface HotelFareCallback {
        void onHotelFareError(String errorMessage);
        void onHotelFare(ABHotelFareResponse fare);
    }

    public interface HotelServicesCallback {
        void onHotelServices(ABHotelServiceResponse services);
        void onHotelServicesError(String errorMessage);
    }

    public interface SimplEligibilityCallback {
        void onSimplEligibilityError(String errorMessage);
        void onSimplEligibility(ABSimplEligibilityResponse eligibility);
    }

    public interface ServiceListCallback {
        void onServiceListError(String errorMessage);
        void onServiceList(ABServiceListResponse serviceList);
    }

    public interface BusInfoCallback {
        void onBusInfo(ABBusInfoResponse busInfo);
        void onBusInfoError(String errorMessage);
    }

    public interface SafetyCallback {
        void onSafetyError(String errorMessage);
        void onSafety(ABSafetyResponse safety);
    }

    public interface PassengersCallback {
        void onPassengers(ABPassengerResponse passengers);
        void onPassengersError(String errorMessage);
    }

    public interface SavedPassengersCallback {
        void onSavedPassengersError(String errorMessage);
        void onSavedPassengers(ABPassengerResponse passengers);
    }

    public interface BaseResponseCallback {
        void onBaseResponseError(String errorMessage);
        void onBaseResponse(ABBaseResponse base);
    }

    public interface InitialFlagsCallback {
        void onInitialFlagsError(String errorMessage);
        void onInitialFlags(ABInitialFlagsModel initialFlags);
    }

    public interface SessionCallback {
        void onSession(ABLoginResponse login);
        void onSessionError(String errorMessage);
    }

    public interface HireBusLoginCallback {
        void onHireBusLogin(ABLoginResponse login);
        void onHireBusLoginError(String errorMessage);
    }

    public interface HireBusCouponCallback {
        void onHireBusCouponError(String errorMessage);
        void onHireBusCoupon(ABHireBusCouponResponse coupon);
    }

    public interface HireBusBookingInfoCallback {
        void onHireBusBookingInfo(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingInfoError(String errorMessage);
    }

    public interface HireBusBookingConfirmCallback {
        void onHireBusBookingConfirm(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingConfirmError(String errorMessage);
    }

    public interface HireBusBookingCancelCallback {
        void onHireBusBookingCancel(ABHireBusBookingInfoResponse bookingInfo);
        void onHireBusBookingCancelError(String errorMessage);
    }

    public interface HireBusCancellationPolicyCallback {
        void onHireBusCancellationPolicy(ABHireBusCancellationPolicyResponse cancellationPolicy);
        void onHireBusCancellationPolicyError(String errorMessage);
    }

    public interface PrimeInsuranceCallback {
        void onPrimeInsuranceError(String errorMessage);
        void onPrimeInsurance(ABPrimeInsurance insurance);
    }

    public interface StatusCallback {
        void onStatus(ABBaseResponse base);
        void onStatusError(String errorMessage);
    }

    public interface TrainPnrCallback {
        void onTrainPnrError(String errorMessage);
        void onTrainPnr(ABTrainPNRResponse pnr);
    }

    public interface PredictionCallback {
        void onPrediction(ABPredictionResponse prediction);
        void onPredictionError(String errorMessage);
    }

    public interface TrainUpdateBoardingPointCallback {
        void onTrainBoardingPointUpdateError(String errorMessage);
        void onTrainBoardingPointUpdate(ABTrainUpdateBoardingPointResponse update);
    }

    public interface TrainBoardingPointsCallback {
        void onTrainBoardingPointsError(String errorMessage);
        void onTrainBoardingPoints(ABTrainBoardingPointResponse boardingPoints);
    }

    public interface CancelTrainCallback {
        void onCancelTrainError(String errorMessage);
        void onCancelTrain(ABCancelTrainResponse cancelTrain);
    }

    public interface TrainTicketCallback {
        void onTrainTicket(ABTrainTicketResponse trainTicket);
        void onTrainTicketError(String errorMessage);
    }

    /**
     * These statics are shared by every instance and are not set in this class's shown code. The
     * request methods dereference utils and pass imei and apiKey to every call, so all three need
     * values first.
     */
    private static AppPreferences utils;
    private static String apiKey;
    /**
     * Each instance builds its own RestAdapter using ABHttpClient. The endpoint is fixed here, and
     * changing baseUrl does not change where api sends requests.
     */
    private final ABConnectionAPI api = new RestAdapter.Builder().setEndpoint("https://www.busbooking.example")
            .setClient(new ABHttpClient()).build().create(ABConnectionAPI.class);
    private static ABConnectionManager instance;
    private static String imei;
    public static String baseUrl = "http://www.busbooking.example";
    /**
     * apiVersion is passed as the first argument of every api call, ahead of imei and apiKey.
     */
    private String cleverTapUserId = "", apiVersion = "v52";
    private String pushToken = "";
    /**
     * All four logging flags start off, so nothing is serialised for logging until a caller turns
     * one on.
     */
    public boolean logRequests = false, logResponses = false, logUrls = false, logErrors = false;


}
