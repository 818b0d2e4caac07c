package com.zensavel.mobile.fragments;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.connection.ABConnectionManager;
import com.zensavel.mobile.datamodel.ABPaymentCardResponse;
import com.zensavel.mobile.datamodel.ABPaymentCardType;
import com.zensavel.mobile.datamodel.ABSavedCardType;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import java.util.ArrayList;

/**
 * Activity that lists saved cards for adding money. Each row is selected by tapping it, then paid
 * with that row's CVV and pay button.
 */
public class ABPaymentFragmentAddMoney extends BaseActivity implements ABConnectionManager.PaymentCallback , ABConnectionManager.PaymentCallback2,Animation.AnimationListener{

	private HorizontalScrollView cardScrollView;
	private LinearLayout fastEasyLayout;
	private LinearLayout discountContainer;
	private ImageView headerLogo;
	private LinearLayout atmPinLayout;
	private boolean isCardEnabled;
	private boolean isNetBankEnabled;
	private ABPaymentCardResponse cardResponse;
	private ArrayList<ABPaymentCardType> cardTypes;
	private LinearLayout bottomLayout;
	private ArrayList<ABPaymentCardType> bankTypes;
	private String paymentMode;
	private ImageView brandIcon3;
	private ArrayList<ABSavedCardType> savedCards3;
	private ABPaymentCardType selectedBank;
	private ABPaymentCardType cardType;
	private ImageView brandIcon4;
	private ABSavedCardType savedCard;
	private boolean isPayuEnabled;
	private TextView payableAmountTextView;
	private ImageView brandIcon5;
	private String savedCardCvv;
	private boolean creditCardSelected;
	private ImageView brandIcon6;
	private boolean debitCardSelected;
	private boolean bankSelected;
	private boolean isEmiSelected;
	private ArrayList<ABPaymentCardType> walletTypes;
	private boolean cashCardSelected;
	private ArrayList<ABPaymentCardType> cashCardTypes;
	private boolean isEasyPayActive;
	private TextView easyPayTitleTextView;
	private boolean addMoneySelected;
	private AppPreferences appUtils;
	private int currentStep = 0;
	
	// Builds one selectable item per saved card, with CVV entry and a pay button.
	private void populateSavedCards()
	{
		// With a null or empty list the saved-card section is hidden and no rows are built.
		if(savedCards3!= null && savedCards3.size() > 0)
		{
			discountContainer.setVisibility(View.VISIBLE);
			// Rows are rebuilt from scratch each call. Child i of fastEasyLayout must stay the row
			// for savedCards3.get(i), because the row click handler looks rows up by that index.
			fastEasyLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(this);
			for(int i = 0; i<savedCards3.size(); i++)
			{
				// Inflating with a null parent drops the layout params declared on the row's root
				// element.
				View easyPayView = inflater.inflate(R.layout.include_easypayment, null);
				

				ImageView logoImageView = (ImageView) easyPayView.findViewById(R.id.logoImageView);
				TextView textViewBankTitle = (TextView) easyPayView.findViewById(R.id.bankTitleTextView);
				TextView textViewCardNumber = (TextView) easyPayView.findViewById(R.id.cardNumberTextView);
                TextView textViewExpiry = (TextView) easyPayView.findViewById(R.id.expiryTextView);
                final EditText editTextCvv = (EditText) easyPayView.findViewById(R.id.easyCVVEditText);
        		LinearLayout editTextLayout = (LinearLayout) easyPayView.findViewById(R.id.editTextLayout);
        		final LinearLayout layout = (LinearLayout) easyPayView.findViewById(R.id.saveCardMainLayout);
        		final TextView textViewTypeName = (TextView) easyPayView.findViewById(R.id.creditDebitTitleTextView);

                
                ImageView imageView = (ImageView) easyPayView.findViewById(R.id.creditTypeImageView);
                Button payNowButton = (Button) easyPayView.findViewById(R.id.easyPayNowButton);
                
                logoImageView.setVisibility(View.GONE);
                textViewBankTitle.setTypeface(appUtils.getRegularTypeface());
                textViewCardNumber.setTypeface(appUtils.getLightTypeface());
                textViewExpiry.setTypeface(appUtils.getLightTypeface());
                editTextCvv.setTypeface(appUtils.getDefaultTypeface());
        		textViewTypeName.setTypeface(appUtils.getRegularTypeface());
        		// setMaxEms limits the field's width in ems, not how many characters can be typed.
        		editTextCvv.setMaxEms(4);
        		editTextCvv.setCursorVisible(false);
               
        		// Every clickable view in the row carries the card's index as its tag. Handlers
        		// read the tag back with Integer.parseInt, and a null tag marks an expired row
        		// that all handlers ignore.
        		editTextCvv.setTag(i);
        		editTextCvv.setClickable(true);
        		
        		payNowButton.setTag(i);
                editTextLayout.setTag(i);
                layout.setTag(i);
        		payNowButton.setBackgroundColor(getResources().getColor(R.color.viewColor));
        		payNowButton.setTextColor(getResources().getColor(R.color.textcolor));
                textViewBankTitle.setText(savedCards3.get(i).getCard_issuer());
                textViewCardNumber.setText(savedCards3.get(i).getCard_number());
                textViewTypeName.setText(savedCards3.get(i).getCard_type());
                // Shown as month, slash, year exactly as stored; month "7" and year "2026" give
                // "7/2026".
                textViewExpiry.setText(savedCards3.get(i).getCard_exp_month()+"/"+savedCards3.get(i).getCard_exp_year());
                
                
                // The logo is the default. Only an unmatched issuer falls back to showing the
                // issuer text instead.
                logoImageView.setVisibility(View.VISIBLE);
                textViewBankTitle.setVisibility(View.GONE);
                
           // A non-empty issuer code takes precedence over the card issuer name. If both are null
           // or empty, neither block runs and the logo view stays visible with the layout's own
           // drawable.
           if(savedCards3.get(i).getIssuer_code()!= null && !savedCards3.get(i).getIssuer_code().isEmpty())
           {
        	   if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_axis_short)))
 			  {
 		            // ContextCompat is tried first; if it throws, the deprecated
 		            // Resources.getDrawable is used for the same drawable. The same pattern
 		            // repeats for every logo below.
 		            try {
 		            	logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.axis_bank_new));
 					} catch (Exception e) {
 						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.axis_bank_new));
 					}
 				  
 			  }
 			 else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_kotak_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.kotak_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.kotak_bank_new));
					}
 			  }
 			 else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_citi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.citi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.citi_bank_new));
					}
 			  }
 			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_hdfc_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hdfc_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hdfc_bank_new));
					}
 			  }
 			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_icici_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icici_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.icici_bank_new));
					}
               }
 			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_sbi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sbi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.sbi_bank_new));
					}
               }
 			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_amex_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.amex_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex_bank_new));
					}
               }
 			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_standard_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.standart_chertered_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.standart_chertered_new));
				}
             }
			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_indus_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.indus_ind_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.indus_ind_new));
				}
 			  }
			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_hsbc_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hsbs_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hsbs_bank_new));
				}
 			  }
			  else if(savedCards3.get(i).getIssuer_code()!= null && savedCards3.get(i).getIssuer_code().equalsIgnoreCase(getString(R.string.popular_ing_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ing_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ing_bank_new));
				}
 			  }
 			  else
 			  {
 				  // Unmatched issuer: the raw issuer code is shown as text in place of a logo.
 				  textViewBankTitle.setVisibility(View.VISIBLE);
 				  logoImageView.setVisibility(View.GONE);
 				  textViewBankTitle.setText(savedCards3.get(i).getIssuer_code());
 			  }

           }
           else if(savedCards3.get(i).getCard_issuer() != null  && !savedCards3.get(i).getCard_issuer().isEmpty())
           {
        	   
        	   if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_axis_short)))
 			  {
 				
 		            try {
 		            	logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.axis_bank_new));
 					} catch (Exception e) {
 						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.axis_bank_new));
 					}
 				  
 			  }
 			 else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_kotak_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.kotak_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.kotak_bank_new));
					}
 			  }
 			 else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_citi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.citi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.citi_bank_new));
					}
 			  }
 			  else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_hdfc_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hdfc_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hdfc_bank_new));
					}
 			  }
 			  else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_icici_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icici_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.icici_bank_new));
					}
               }
 			  else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_sbi_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sbi_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.sbi_bank_new));
					}
               }
 			  else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_amex_short)))
 			  {
 				 try {
 					logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.amex_bank_new));
					} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.amex_bank_new));
					}
               }
 			 else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_standard_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.standart_chertered_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.standart_chertered_new));
				}
            }
			  else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_indus_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.indus_ind_new));
				} catch (Exception e) {
					logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.indus_ind_new));
				}
			  }
			 else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_hsbc_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.hsbs_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.hsbs_bank_new));
				}
			  }
			 else if(savedCards3.get(i).getCard_issuer()!= null && savedCards3.get(i).getCard_issuer().equalsIgnoreCase(getString(R.string.popular_ing_short)))
			  {
				 try {
					 logoImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ing_bank_new));
				} catch (Exception e) {
						logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.ing_bank_new));
				}
			  }
 			  else
 			  {
 				  // Same fallback as above, using the card issuer name.
 				  textViewBankTitle.setVisibility(View.VISIBLE);
 				  logoImageView.setVisibility(View.GONE);
 				 textViewBankTitle.setText(savedCards3.get(i).getCard_issuer());
 			  }
                
           }
                // Any exception while choosing the brand image, including a null card brand, is
                // only printed. The brand image then keeps whatever the layout gave it.
                try {
                	     
					 if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_amex)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_amex_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_amex_card_new));
							}
						
					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_mastercard)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_master_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_master_card_new));
							}

					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_maestro)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_maestro_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_maestro_card_new));
							}
					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_rupay)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_rupay_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_rupay_card_new));
							}
					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_card_visa)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_visa_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_visa_card_new));
							}
					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover)) || savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_discover_card)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_discover_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_discover_card_new));
							}
					   }
					 else if(savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb_card)) || savedCards3.get(i).getCard_brand().equalsIgnoreCase(getString(R.string.popular_jcb)))
					   {
						    try {
								imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.append_jcb_card_new));
							} catch (Exception e) {
								imageView.setImageDrawable(getResources().getDrawable(R.drawable.append_jcb_card_new));
							}
					   }
					 else
					 {
						 // Brands without a bundled drawable get their logo loaded from
						 // getPayTypeLogo by Picasso into the same image view.
						 RequestCreator brandRequest = Picasso.with(this).load(savedCards3.get(i).getPayTypeLogo());
                         brandRequest.i(R.drawable.progress_animate);
						 brandRequest.into(imageView);
					 }

                } catch (Exception e) {
					e.printStackTrace();
				}
                
               // Only the exact value "1", ignoring case, marks a card as expired; any other
               // non-null value leaves the row active.
               if(savedCards3.get(i).getExpired().equalsIgnoreCase("1"))
               {
            	   
            	   textViewExpiry.setText("EXPIRED");
				   textViewExpiry.setTextColor(getResources().getColor(R.color.searchBackGround));
				   textViewExpiry.setTypeface(appUtils.getRegularTypeface());
				   textViewTypeName.setTextColor(getResources().getColor(R.color.loginEditTextColor));
        		   textViewCardNumber.setTextColor(getResources().getColor(R.color.loginEditTextColor));	
					
					// Saturation 0 turns the brand image grey, and the 0.4 alpha below dims the
					// whole row.
					ColorMatrix cmCard=new ColorMatrix();
					cmCard.setSaturation(0);        

					ColorMatrixColorFilter fCard=new ColorMatrixColorFilter(cmCard);
					imageView.setAlpha((float)0.4);
					imageView.setColorFilter(fCard);
					
					textViewTypeName.setAlpha((float) 0.4);
				   	textViewCardNumber.setAlpha((float) 0.4);
				   	editTextCvv.setAlpha((float) 0.4);
				   	payNowButton.setAlpha((float)0.4);
				   	textViewBankTitle.setAlpha((float)0.4);
					textViewBankTitle.setTextColor(getResources().getColor(R.color.loginEditTextColor));
					// Clearing the tags is what disables this row. Every listener set below does
					// nothing when the tag is null.
					editTextCvv.setTag(null);
					payNowButton.setTag(null);
					editTextLayout.setTag(null);
					layout.setTag(null);
					editTextCvv.setEnabled(false);
					editTextLayout.setEnabled(false);
					layout.setEnabled(false);
					// Removing the key listener stops typing into the CVV field even if it gets
					// focus.
					editTextCvv.setKeyListener(null);
					payNowButton.setEnabled(false);
                 }
                 else
                {

                	// Active rows are re-enabled explicitly, so a reused layout state cannot leave
                	// them disabled.
                	editTextCvv.setFocusable(true);
                	editTextCvv.setEnabled(true);
					editTextLayout.setEnabled(true);
					layout.setEnabled(true);
					payNowButton.setEnabled(true);
					textViewBankTitle.setTextColor(getResources().getColor(R.color.textcolor));
                  
                 }
    
               // A touch on an active row's CVV field is turned into a click. Returning false lets
               // the EditText still handle the touch itself, such as focus and cursor placement.
               editTextCvv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					
					if(v.getTag()!=null)
			    	 {
						
						  
			    		 v.performClick();
			    	 }
					return false;
				}
			});
              // Forwards the click to an ancestor a fixed number of levels up. Changing the row
              // layout's nesting breaks this, and the resulting cast error is only printed.
              editTextLayout.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {

  					
  					
  					if(v.getTag()!=null)
  			    	 {
  			    		 try {
  			    			((LinearLayout)v.getParent().getParent().getParent().getParent()).performClick();
  			    		 } catch (Exception e) {
  			    			e.printStackTrace();
  			    		 }
  			    	 }
  				}
  			});
              // Same forwarding as above, starting from the CVV field's own parent.
              editTextCvv.setOnClickListener(new View.OnClickListener() {
  				
  				@Override
  				public void onClick(View v) {

  					
  					
  					
  					if(v.getTag()!=null)
			    	 {
  			    		 try {
  			    			((LinearLayout)((LinearLayout)v.getParent()).getParent().getParent().getParent().getParent()).performClick();
  			    		 } catch (Exception e) {
  			    			e.printStackTrace();
  			    		 }
			    	 }
  				}
  			});
             
              // Selecting a row clears any previously chosen saved card and CVV. It also drops
              // every other payment mode flag so only add money stays selected.
              layout.setOnClickListener(new View.OnClickListener()
       		  {
            	  
            	  		 @Override
                         public void onClick(final View v)   {
            			 if(v.getTag()!=null)
            	    	 {
            	    		 
            	    		  savedCardCvv = null;
                    		  savedCard = null;
            	    		  isEasyPayActive = false;
                			  isPayuEnabled = false;
                			  creditCardSelected = false;
                			  debitCardSelected = false;
                			  isCardEnabled = false;
                			  cashCardSelected = false;
                			  bankSelected = false;
                			  isEmiSelected = false;
                			  isNetBankEnabled = false;
                			  addMoneySelected = true;
                			  // Every row's CVV is cleared, but only the tapped row, whose tag
                			  // index matches i, gets focus, a visible cursor and the highlighted
                			  // pay button.
                			  for(int i = 0; i<savedCards3.size();i++)
                    		  {
                    			  // Relies on this row structure: root, then a CardView as first
                    			  // child, then a LinearLayout whose third child is the CVV row.
                    			  // That CVV row holds exactly two children, the field container
                    			  // and the pay button. Rows of another shape are skipped by the
                    			  // child count check.
                    			  LinearLayout itemLayout = (LinearLayout) fastEasyLayout.getChildAt(i);
                    			  CardView creditCardView = (CardView) itemLayout.getChildAt(0);
                    			  LinearLayout layout = (LinearLayout) creditCardView.getChildAt(0);
                    			  LinearLayout cvvLayout = (LinearLayout) layout.getChildAt(2);
                    			  if(cvvLayout != null && cvvLayout.getChildCount() == 2)
                    			  {
                    				  LinearLayout newLayout = (LinearLayout) cvvLayout.getChildAt(0);
                    				  Button button = (Button) cvvLayout.getChildAt(1);
                    				  EditText editText = (EditText) newLayout.getChildAt(0);
                    				  
                    				  editText.setText("");
                    				  editText.setError(null);
                    				  editText.clearFocus();
                    				 
                    				  if(i != Integer.parseInt(v.getTag().toString()))
                    				  {
                    					  editText.setCursorVisible(false);
                    					  button.setBackgroundColor(getResources().getColor(R.color.viewColor));
                    					  button.setTextColor(getResources().getColor(R.color.textcolor));
                    				  }
                    				  else 
                    				  {
                    					  addMoneySelected = true;
                    					  editText.requestFocus();
                    					  editText.setCursorVisible(true);
                    					  button.setBackgroundColor(getResources().getColor(R.color.searchBackGround));
                    					  button.setTextColor(getResources().getColor(R.color.white));
                    				  }
                    			  }
                    		  }
                			  // Posted so the scroll runs after layout, when child widths are
                			  // measured. x is the sum of widths of children before v; with widths
                			  // 120 and 120 before it, v scrolls to 240.
                			  cardScrollView.post(new Runnable() {
             		             @Override
             		             public void run() {
             		            	 LinearLayout cardLayout = (LinearLayout)  cardScrollView.getChildAt(0);
             		            	 int count = cardLayout.getChildCount();
                         			 int x = 0;
                         			 
                         			 
                         			 for(int i = 0; i < count; i++) {
                         				View child = ((LinearLayout)  cardScrollView.getChildAt(0)).getChildAt(i);
                         				
                         				// If v is not a direct child, x becomes the total width
                         				// and smoothScrollTo clamps to the end.
                         				if (child == v) break;
                         				x = x + child.getWidth();
                                    }
             		            	 cardScrollView.smoothScrollTo(x, 0);
             		             }
             		         });
            	    	 }
            		 }
       		});
              
              payNowButton.setOnClickListener(new View.OnClickListener()
              { 
           	  
           	  		 @Override
                        public void onClick(final View v)   {
	           		 if(v.getTag()!=null)
	         	    	 {
	           			 // The saved card and CVV are reset before validation, so a failed check
	           			 // leaves nothing selected for payment.
	           			 appUtils.hideKeyboard(ABPaymentFragmentAddMoney.this);
	           			 savedCardCvv = null;
	           			 savedCard = null;
	           			 
	           			 	LinearLayout mainLayout = (LinearLayout) v.getParent();
	           			 	// The button's parent must be the two-child CVV row. Otherwise no card
	           			 	// is picked and the guard below stops the payment.
	           			 	if(mainLayout != null && mainLayout.getChildCount() == 2)
	           			 	{
	           			 		LinearLayout newLayout = (LinearLayout) mainLayout.getChildAt(0);
	           			 		EditText editText = (EditText) newLayout.getChildAt(0);
	           			 		// An empty CVV and a CVV shorter than 3 characters get different
	           			 		// error messages. No upper length is checked here.
	           			 		if(editText.getText().toString().equalsIgnoreCase(""))
	           			 		{
	           			 			editText.requestFocus();
	           			 			editText.setError(getString(R.string.cvv_validation));
	           			 			return;
	           			 		}
	           			 		if(editText.getText().toString().length() < 3)
	           			 		{
	           			 			editText.requestFocus();
	           			 			editText.setError(getString(R.string.cvv_valid_validation));
	           			 			return;
	           			 		}
	           			 		editText.setError(null);
	           			 		editText.clearFocus();
	           			 		savedCardCvv = editText.getText().toString();
								// The button's tag index picks the card, so it must match the
								// row's position in savedCards3.
								savedCard = savedCards3.get(Integer.parseInt(v.getTag().toString()));
	           			 	}
	           			 	
						// Payment also needs addMoneySelected, which the row click above sets to
						// true. Tapping pay before that does nothing.
						if(v.getTag()!=null && addMoneySelected && savedCard != null && savedCardCvv != null)
	           			 {
	           				 
	           				 // When the response flags ATM PIN with "1", the payment icons are
	           				 // swapped and the view refreshed instead of submitting directly.
	           				 if(cardResponse!= null && cardResponse.getIsAtmPinEnabled().equalsIgnoreCase("1"))
	           				 {
	           				    brandIcon4.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.debit_card_new));
	           					brandIcon6.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.netbanks_new));
	           					brandIcon5.setImageDrawable(ContextCompat.getDrawable(ABPaymentFragmentAddMoney.this, R.drawable.netbanks_new));
	           					refreshPaymentView();
	           				 } 
	           				 else
	           				 {
	           					submitPayment();
	           				 }
	           			 
	           			 }
	         	    	 }
           		 }
          	});
          
            fastEasyLayout.addView(easyPayView);
			}
		  }
		else
		{
			discountContainer.setVisibility(View.GONE);
		}
		  
		
		
		// Hides the keyboard after rebuilding, including when the list is empty.
		appUtils.hideKeyboard(this);
	}
      
}
