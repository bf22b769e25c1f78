package com.cydarel.taptapfast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

/**
 * Game screen: three buttons show distinct digits and the player must tap them smallest, middle,
 * largest within 1.5 seconds of each round.
 */
public class FullscreenActivity extends Activity{

	Random r;
	int min = 0, max = 9;// gia tri nho nhat , gia tri lon nhat
	Button btnA, btnB, btnC;// bien kieu button
	TextView num1, num2, num3, num4, numCount;// cac text view
	int n1, n2, n3;// bien kieu chu
	/**
	 * Index n shows the digit 9 - n, so index 2 shows "7". Checks compare the shown text, so this
	 * order does not affect scoring.
	 */
	String[] Data = { "9", "8", "7", "6", "5", "4", "3", "2", "1", "0" };// chuoi tu'
	int numinput = 0;
	Boolean result = false;// ket qua
	int count;// number tang len
	CountDownTimer timer;// bienbandemnguoc
	CountDownTimer timer2;// bienbandemnguoc
	ProgressBar progressbar;// thanh chay
	Boolean isStart = false;// trang thai bat dau
	Boolean isShowProgressBar = false;// trang thai an thanh chay
	protected Handler handler = new Handler() {
	};// tien trinh
	LinearLayout layoutresult;// layout khi thua
	private InterstitialAd interstitial;// quang cao
	public AdRequest adRequest;
	public String DEVICE_ID = "YOUR_TEST_DEVICE_ID";
	private int ads_count;
	MediaPlayer point;
	MediaPlayer hit;
	AnimationSet anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);

		getActionBar().hide();

		ads_count = 0;
		r = new Random();
		btnA = (Button) findViewById(R.id.btnA);
		btnB = (Button) findViewById(R.id.btnB);
		btnC = (Button) findViewById(R.id.btnC);
		num1 = (TextView) findViewById(R.id.text1);
		num2 = (TextView) findViewById(R.id.text2);
		num3 = (TextView) findViewById(R.id.text3);
		num4 = (TextView) findViewById(R.id.text4);
		numCount = (TextView) findViewById(R.id.textCount);
		layoutresult = (LinearLayout) findViewById(R.id.layoutResult);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);

		point = playbeep(R.raw.lh_point);
		hit = playbeep(R.raw.lh_hit);

		SetDefault();

		anim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.sequential);
		btnA.startAnimation(anim);
		btnB.startAnimation(anim);
		btnC.startAnimation(anim);

		// One round lasts 1.5 s and the bar tracks time left in hundredths of a second, so 800 ms
		// left gives progress 80.
		timer = new CountDownTimer(1500, 10) {

			@Override
			public void onTick(long millisUntilFinished) {

				progressbar.setProgress((int) (millisUntilFinished / 10));
			}

			@Override
			public void onFinish() {
				// result stays false in this class, so running out of time always ends the game.
				if (!result) {
					hit.start();
					btnA.setEnabled(false);
					btnB.setEnabled(false);
					btnC.setEnabled(false);
					GameOver();
				}
			}
		};

		timer2 = new CountDownTimer(30000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
			}
		};
		timer2.start();

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		adRequest = new AdRequest.Builder().addTestDevice(DEVICE_ID).build();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK makes the main menu reread the best score from the database.
		setResult(RESULT_OK);// let the caller refresh the best score
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		btnA.startAnimation(anim);
		btnB.startAnimation(anim);
		btnC.startAnimation(anim);
	}

	/*
	 * Lay bien moi
	 */
	int GetText(Random r, int excluded1, int excluded2) {
		int temp;
		// Redraws until the value differs from both earlier picks. The callers pass -1 as "no
		// value" because 0..9 never yields it. At most 2 of 10 values are excluded, so the loop
		// ends.
		do {// nhat gia tri cu do khoi bi lap
			temp = r.nextInt(max - min + 1) + min;
		} while (temp == excluded1 || temp == excluded2);// khac gia tri cu
		return temp;
	}

	/*
	 * Xu ly su kien khi chon
	 */
	public void Chon(View view) {

		// The first tap of a game starts the round timer and shows the bar. Later taps inside the
		// same game skip this.
		timer2.cancel();
		if (!isStart) {
			isStart = true;
			timer.start();
			progressbar.setProgress(100);
			progressbar.setVisibility(View.VISIBLE);
		}
		Button btn = (Button) view;

		// Disabling the tapped button keeps one digit from being chosen twice within a triple.
		btn.setEnabled(false);
		num4.setVisibility(View.INVISIBLE);

		// kiemtra # 0,1,2
		if (numinput == 0) {
			num1.setText(btn.getText());
			num2.setText("_");
			num3.setText("_");

			if (KiemTra(1, btn.getText()) == false) {

				hit.start();
				isStart = false;
				timer.cancel();
				GameOver();

			}
		} else if (numinput == 1) {
			num2.setText(btn.getText());

			if (KiemTra(2, btn.getText()) == false) {

				hit.start();
				isStart = false;
				timer.cancel();
				GameOver();
			}

			// MediaPlayer.create gives null on failure, and stop() on null is swallowed here. The
			// player is released and recreated so the point sound can play again when the triple
			// completes.
			try {
				point.stop();
				point.release();
			} catch (Exception e) {

			}
			point = playbeep(R.raw.lh_point);

		} else {
			num3.setText(btn.getText());
		}
		// numinput counts taps within the current triple. It runs 0, 1, 2 and goes back to 0 after
		// the third tap is checked.
		numinput++;

		// kiem tra # 3
		if (numinput == 3) {
			numinput = 0;
			if (KiemTra(3, btn.getText()) == false) {

				hit.start();
				isStart = false;
				timer.cancel();
				GameOver();

			} else {
				// A correct triple restarts the 1.5 s window, deals new digits and adds one to the
				// score.
				point.start();
				timer.cancel();
				timer.start();
				SetNumber();

				count++;
				numCount.setText(count + "");
			}
		}
	}

	/*
	 * Kiem tra
	 */
	Boolean KiemTra(int vitri, CharSequence charSequence) {

		// dua bien va gia tri trong bien
		n1 = btnA.getText().toString().charAt(0);
		// These overwrite n1..n3 with character codes, for example '7' is 55. Digit characters
		// order the same way as their values. SetNumber puts indices back.
		n2 = btnB.getText().toString().charAt(0);
		n3 = btnC.getText().toString().charAt(0);
		int va = charSequence.charAt(0);
		Boolean ok = false;// trang thai
		switch (vitri) {
		case 1: {
			// 1 so nho nhat
			if (n1 >= va && n2 >= va && n3 >= va) {
				ok = true;
			}
			break;
		}

		case 2: {// 2 so nho nhat
			// With three distinct digits, the middle one is neither the smallest nor the largest.
			if (!((va <= n1 && va <= n2 && va <= n3) || (va >= n1 && va >= n2 && va >= n3))) {

				ok = true;

			}
			break;
		}

		case 3: {// 3 so nho nhat

			if (n1 <= va && n2 <= va && n3 <= va) {
				ok = true;
			}
			break;
		}
		}

		if (ok) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * Thua
	 */
	void GameOver() {

		// When an ad is loaded, it shows once two or more game overs have passed since the last
		// one. The score screen then opens only after the ad closes.
		ads_count++;
		Log.d("This is interstitial" + ads_count, "This is interstitial" + ads_count);
		if (interstitial.isLoaded()) {
			if (ads_count >= 2) {
				ads_count = 0;

				interstitial.show();
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						super.onAdClosed();

						Intent it = new Intent(getApplicationContext(), GameOver.class);
						it.putExtra("count", count);
						startActivityForResult(it, 0);

						Log.d("This is interstitial", "This is interstitial");
						interstitial.loadAd(adRequest);
					}
				});

			} else {
				Intent it = new Intent(this, GameOver.class);
				it.putExtra("count", count);
				startActivityForResult(it, 0);
			}
		} else {
			Intent it = new Intent(this, GameOver.class);
			it.putExtra("count", count);
			startActivityForResult(it, 0);
		}

	}

	/*
	 * Random bien^ mo^i
	 */
	void SetNumber() {
		// bean button1
		n1 = GetText(r, -1, -1);
		// Each pick excludes the earlier ones, so the three digits are always distinct. The middle
		// check relies on that.
		btnA.setText(Data[n1]);
		// bien button2
		n2 = GetText(r, n1, -1);
		btnB.setText(Data[n2]);
		// bien button3
		n3 = GetText(r, n1, n2);
		btnC.setText(Data[n3]);

		// bat dau bien
		btnA.setEnabled(true);
		btnB.setEnabled(true);
		btnC.setEnabled(true);

	}

	/*
	 * Gia tri mac dinh
	 */
	void SetDefault() {
		SetNumber();
		num1.setText("_");
		num2.setText("_");
		num3.setText("_");
		numinput = 0;
		count = 0;
		isStart = false;

		progressbar.setVisibility(View.INVISIBLE);
		num4.setVisibility(View.VISIBLE);
		numCount.setText(count + "");
		progressbar.setProgress(100);

		// The catch also covers players that are null because create failed.
		try {
			point.stop();
			point.release();
		} catch (Exception e) {

		}
		try {
			hit.stop();
			hit.release();
		} catch (Exception e) {

		}

		point = playbeep(R.raw.lh_point);
		hit = playbeep(R.raw.lh_hit);
	}

	/*
	 * Khi mo intent tu` activity khac se chay lai
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK from the score screen (Play again) resets the board. timer2 is restarted
		// either way.
		if (resultCode == RESULT_OK) {
			SetDefault();
		}
		timer2.start();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private MediaPlayer playbeep(Integer id) {
		return MediaPlayer.create(this, id);
	}

	public void ShowHelp(View view) {
		displayAlertDialog();
	}

	public void displayAlertDialog() {
		// Create the AlertDialog Layout and LinearLayout
		View alertLayout = getLayoutInflater().inflate(R.layout.layout_custom_dialog, null);
		LinearLayout layout = (LinearLayout) alertLayout.findViewById(R.id.layoutHelp);
		// Create an Alert Dialog and specify the context
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		// Set alert title
		alert.setTitle("Help");

		alert.setView(alertLayout);

		alert.setCancelable(true);

		// Set a negative button and its click listener on alert dialog
		alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// We create the Alert Dialog
		AlertDialog dialog = alert.create();

		// Then we display the dialog
		dialog.show();
	}

}
