/*
 * Runs first-launch onboarding as a seven-page pager, with six indicator circles, a skip button
 * and a login link. On the first run, proceedFromWelcome marks the app as installed. On any later
 * launch it sends the user straight to the splash screen and closes this one. Page-change
 * callbacks update the circles, count visits per page and toggle the buttons. Reaching page 6, or
 * tapping skip or done, ends onboarding through finishOnboarding. A login result code of 1001 goes
 * to the main screen instead.
 */
package com.zensavel.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensavel.mobile.fragments.ABLoginFragment;
import com.zensavel.mobile.utils.ABCustomTextView;
import com.zensavel.mobile.utils.AppPreferences;
import com.app.abhibus.R;

import ui.animation.helper.ViewAnimationHelper;

public class WelcomeScreen extends AppCompatActivity {
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private boolean skipClicked;
    private boolean nextClicked;
    private boolean doneClicked;
    private ABCustomTextView skipButton;
    private ABCustomTextView loginOrSignUpView;
    private ImageView nextButton;
    private Button doneButton;
    private LinearLayout circlesLayout;
    /**
     * Visit counters for pages 0 to 4 are increased on each selection; pages 5 and 6 are not
     * counted.
     */
    private int page0Visits;
    private int page1Visits;
    private int page2Visits;
    private int page3Visits;
    private int page4Visits;
    /**
     * True while the pager background is transparent. It is set false once the tint is applied, so
     * each colour change happens only once per crossing.
     */
    private boolean backgroundTinted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.welcome_layout);
        page0Visits = 0;
        page1Visits = 0;
        page2Visits = 0;
        page3Visits = 0;
        page4Visits = 0;

        skipButton = (ABCustomTextView) findViewById(R.id.btn_skip);
        loginOrSignUpView = (ABCustomTextView) findViewById(R.id.loginOrSignUpTextView);
        loginOrSignUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WelcomeScreen.this, ABLoginFragment.class);
                intent.putExtra("welcomeScreen", "welcomeScreen");
                intent.putExtra("from", getString(R.string.from_menu_fragment));
                intent.putExtra("Origin", "onboarding");
                // Request code 1001 is used here, but onActivityResult checks the result code, not
                // the request code.
                startActivityForResult(intent, 1001);
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skipClicked = true;
                finishOnboarding();
            }
        });
        nextButton = (ImageView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextClicked = true;
                // Moves one page forward with a smooth scroll. Going past page 5 lands on page 6,
                // which ends onboarding in onPageSelected.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        doneButton = Button.class.cast(findViewById(R.id.done));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClicked = true;
                finishOnboarding();
            }
        });

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new ScreenPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ScreenPageTransformer());
        // Counts the first visit to page 0 here, because ViewPager does not call onPageSelected
        // for the page it starts on.
        page0Visits++;

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p) {
                selectCircle(p);
                if (p == 0) {
                    page0Visits++;
                } else if (p == 1) {
                    page1Visits++;
                } else if (p == 2) {
                    page2Visits++;
                } else if (p == 3) {
                    page3Visits++;
                } else if (p == 4) {
                    page4Visits++;
                }
                // Page 5 hides all three buttons, and pages 0 to 4 show only skip. Page 6 fires
                // finishOnboarding, so swiping onto the last page leaves the screen.
                if (p == 5) {
                    skipButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);

                } else if (p < 5) {
                    skipButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.GONE);
                } else if (p == 6) {
                    finishOnboarding();
                }
            }
            @Override
            public void onPageScrolled(int p, float positionOffset, int po) {
                // A positive offset at position 5 means the user is dragging from page 5 toward
                // page 6. The tint is applied there and cleared at every other position.
                if (p == 5 && positionOffset > 0) {
                    // tint the pager while scrolling past the last slide
                    if (backgroundTinted) {
                        pager.setBackgroundColor(ContextCompat.getColor(WelcomeScreen.this, androidx.appcompat.R.color.primary_material_light));
                        backgroundTinted = false;
                    }

                } else {
                    if (!backgroundTinted) {
                        pager.setBackgroundColor(Color.TRANSPARENT);
                        backgroundTinted = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int p) {

            }
        });
        // Called after the listeners are set, so on a later launch this activity finishes right
        // after building its views.
        proceedFromWelcome();
        setupCircles();
    }

    void proceedFromWelcome() {
        // The first run sets the installed flag, so onboarding appears only until markInstalled
        // has run once.
        if (AppPreferences.getInstance().getInstalled()) {
            startActivity(new Intent(WelcomeScreen.this, ABSplashActivity.class));
            finish();
        } else {
            AppPreferences.getInstance().markInstalled();
        }
    }


    @Override
    public void onBackPressed() {
        if (pager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (pager != null) {
            // Removes the page listener so its callbacks cannot reach this destroyed activity's
            // views.
            pager.clearOnPageChangeListeners();
        }
    }

    /**
     * Adds six circles for the seven pages; page 6 has no circle because reaching it ends
     * onboarding. Padding is 3 dp converted to pixels and rounded: at density 2.0, 3 × 2 + 0.5 =
     * 6.5, which gives 6 px on each side.
     */
    private void setupCircles() {
        circlesLayout = LinearLayout.class.cast(findViewById(R.id.circles));
        final float scale = getResources().getDisplayMetrics().density;
        final int padding = (int) (3 * scale + 0.5f);
        for (int i = 0; i < 6; i++) {
            final ImageView circle = new ImageView(this);
            circle.setImageResource(R.drawable.ic_chechbox_blank_circle_10dp);
            circle.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
            circle.setAdjustViewBounds(true);
            circle.setPadding(padding, 0, padding, 0);
            circlesLayout.addView(circle);
        }
        selectCircle(0);
    }

    // sets the currently selected circle
    // p   the index of the selected circle
    private void selectCircle(int p) {
        // Index p gets the transparent_bg filter and every other circle gets text_selected. For p
        // = 6, no circle matches, so all six take text_selected.
        if (p < 7) {
            for (int i = 0; i < 6; i++) {
                final ImageView circle = ImageView.class.cast(circlesLayout.getChildAt(i));
                if (i == p) {
                    circle.setColorFilter(ContextCompat.getColor(this, R.color.transparent_bg));
                } else {
                    circle.setColorFilter(ContextCompat.getColor(this, R.color.text_selected));
                }
            }
        }
    }


    /**
     * Between positions -1 and 1, the page is given an X translation of -position × width, which
     * offsets the pager's own slide. The logo fades, while the heading and summary move by
     * +position × width and fade. For example, at position 0.5 with a width of 1000 px, the page
     * gets -500, the heading and summary get +500, and all three have alpha 0.5.
     */
    public class ScreenPageTransformer implements ViewPager.PageTransformer {

        public void transformPage(View page, float position) {
            final int pageWidth = page.getWidth();
            final View logo = page.findViewById(R.id.welcome_fragment);
            final View heading = page.findViewById(R.id.screen_heading);
            final View summary = page.findViewById(R.id.screen_desc);
            if (0 <= position && position < 1) {
                ViewAnimationHelper.setTranslationX(page, (-position * pageWidth));
            }
            if (-1 < position && position < 0) {
                ViewAnimationHelper.setTranslationX(page, (-position * pageWidth));
            }

            // Position 0 is skipped, so a page that has settled keeps the alpha and translation
            // from its last partial position.
            if (!(position <= -1) && !(position >= 1) && position != 0) {
                if (logo != null) {
                    ViewAnimationHelper.setAlpha(logo, (1 - Math.abs(position)));
                }

                if (heading != null) {
                    ViewAnimationHelper.setTranslationX(heading, (position * pageWidth));
                    ViewAnimationHelper.setAlpha(heading, (1 - Math.abs(position)));

                }

                if (summary != null) {
                    ViewAnimationHelper.setTranslationX(summary, (position * pageWidth));
                    ViewAnimationHelper.setAlpha(summary,(1 - Math.abs(position)));
                }
                // At this point the page is within the radius of
                // the viewpager width so we fade it in/out.
            }

        }
    }


    /**
     * FragmentStatePagerAdapter keeps state only for nearby pages and destroys the others, so
     * getItem can be called again for the same position.
     */
    private class ScreenPagerAdapter extends FragmentStatePagerAdapter {

        public ScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment f = null;
            WelcomeScreenFragment welcomeScreenFragment = null;

            switch (pos) {

                case 0:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen1, R.drawable.banner_booking);
                    f = welcomeScreenFragment;
                    break;
                case 1:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen7, R.drawable.banner_filter);
                    f = welcomeScreenFragment;
                    break;
                case 2:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen9, R.drawable.banner_filter);
                    f = welcomeScreenFragment;
                    break;
                case 3:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen8, R.drawable.banner_filter);
                    f = welcomeScreenFragment;
                    break;
                case 4:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen5, R.drawable.banner_payment);
                    f = welcomeScreenFragment;
                    break;
                case 5:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen3, R.drawable.banner_abhicash);
                    f = welcomeScreenFragment;
                    break;
                case 6:
                    welcomeScreenFragment = WelcomeScreenFragment.newInstance(R.layout.fragment_screen6, 0);
                    f = welcomeScreenFragment;
                    break;

            }

            return f;
        }

        @Override
        public int getCount() {
            return 7;
        }


    }

    /**
     * Fades into the splash screen and closes onboarding. Skip, done and reaching page 6 all end
     * here.
     */
    private void finishOnboarding() {
        overridePendingTransition(androidx.appcompat.R.anim.abc_fade_in, androidx.appcompat.R.anim.abc_fade_out);
        startActivity(new Intent(this, ABSplashActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1001 reaches the main screen, with isFromSplash set. Any other
        // result leaves the user on onboarding.
        if (resultCode == 1001) {
            Intent resultIntent = new Intent(WelcomeScreen.this, MainActivity.class);
            resultIntent.putExtra("isFromSplash", true);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(resultIntent);
            finish();
        }
    }
}
