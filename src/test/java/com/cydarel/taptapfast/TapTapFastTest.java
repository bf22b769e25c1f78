package com.cydarel.taptapfast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydarel.taptapfast.util.Database;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TapTapFastTest {

	@Before
	public void sounds() {
		// The host has no media decoder: every sound lasts 10 s.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(10000, 0));
	}

	/** Starts the app as Android does: the launcher intent from the manifest. */
	private MainActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		assertEquals(MainActivity.class.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	/** Taps Play on the menu and opens the game screen it asks for. */
	private FullscreenActivity play(MainActivity main) {
		main.findViewById(R.id.btnPlay).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(FullscreenActivity.class, game).setup().get();
	}

	private Button[] byDigit(FullscreenActivity game) {
		Button[] buttons = { game.btnA, game.btnB, game.btnC };
		Arrays.sort(buttons, Comparator.comparing(b -> b.getText().toString()));
		return buttons;
	}

	private void tapTriple(FullscreenActivity game) {
		for (Button b : byDigit(game)) {
			b.performClick();
		}
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent gameOverStarted(FullscreenActivity game) {
		Intent it = shadowOf(game).getNextStartedActivity();
		assertNotNull(it);
		assertEquals(GameOver.class.getName(), it.getComponent().getClassName());
		return it;
	}

	private GameOver scoreScreen(int count) {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), GameOver.class).putExtra("count", count);
		return Robolectric.buildActivity(GameOver.class, it).setup().get();
	}

	@Test
	public void menuShowsBestScore() {
		assertEquals("BEST: 0", text(launch(), R.id.lbScore));
		new Database(RuntimeEnvironment.getApplication()).addScore(8);
		assertEquals("BEST: 8", text(launch(), R.id.lbScore));
	}

	@Test
	public void playStartsGameForResult() {
		MainActivity main = launch();
		main.findViewById(R.id.btnPlay).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(FullscreenActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(1, started.requestCode);
	}

	@Test
	public void rightTripleScoresDealsAndRestartsRound() {
		FullscreenActivity game = play(launch());
		Button[] order = byDigit(game);
		String digits = order[0].getText() + "" + order[1].getText() + order[2].getText();
		order[0].performClick();
		assertEquals(View.VISIBLE, game.progressbar.getVisibility());
		assertEquals(View.INVISIBLE, game.num4.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		MediaPlayer used = game.point;
		order[1].performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(used).getState());
		order[2].performClick();
		assertEquals(digits, text(game, R.id.text1) + text(game, R.id.text2) + text(game, R.id.text3));
		assertEquals("1", text(game, R.id.textCount));
		String a = game.btnA.getText().toString(), b = game.btnB.getText().toString(), c = game.btnC.getText().toString();
		assertTrue(!a.equals(b) && !b.equals(c) && !a.equals(c));
		assertTrue(game.btnA.isEnabled() && game.btnB.isEnabled() && game.btnC.isEnabled());
		// The round restarted with the triple: 1 s later, 2 s after the first tap, no game over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void wrongTapEndsGameWithScore() {
		FullscreenActivity game = play(launch());
		tapTriple(game);
		byDigit(game)[2].performClick();
		assertTrue(game.hit.isPlaying());
		assertEquals(1, gameOverStarted(game).getIntExtra("count", -1));
	}

	@Test
	public void timeOutDisablesButtonsAndEndsGame() {
		FullscreenActivity game = play(launch());
		byDigit(game)[0].performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		assertNull(shadowOf(game).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(game.btnA.isEnabled() || game.btnB.isEnabled() || game.btnC.isEnabled());
		assertTrue(game.hit.isPlaying());
		assertEquals(0, gameOverStarted(game).getIntExtra("count", -1));
	}

	@Test
	public void rulesCheckEachPlace() {
		FullscreenActivity game = play(launch());
		game.btnA.setText("3");
		game.btnB.setText("7");
		game.btnC.setText("5");
		assertTrue(game.KiemTra(1, "3"));
		assertFalse(game.KiemTra(1, "5"));
		assertTrue(game.KiemTra(2, "5"));
		assertFalse(game.KiemTra(2, "3"));
		assertFalse(game.KiemTra(2, "7"));
		assertTrue(game.KiemTra(3, "7"));
		assertFalse(game.KiemTra(3, "5"));
	}

	@Test
	public void helpShowsRulesDialog() {
		FullscreenActivity game = play(launch());
		game.ShowHelp(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Help", shadowOf(dialog).getTitle().toString());
		assertNotNull(shadowOf(dialog).getView().findViewById(R.id.layoutHelp));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void secondGameOverShowsAdFirst() {
		FullscreenActivity game = play(launch());
		byDigit(game)[2].performClick();
		Intent first = gameOverStarted(game);
		shadowOf(game).receiveResult(first, Activity.RESULT_OK, null);
		byDigit(game)[2].performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		gameOverStarted(game);
	}

	@Test
	public void adNotLoadedAtSecondGameOverShowsAtNext() throws Exception {
		FullscreenActivity game = play(launch());
		InterstitialAd ad = new InterstitialAd(game);
		Field field = FullscreenActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		field.set(game, ad);
		for (int over = 1; over <= 2; over++) {
			byDigit(game)[2].performClick();
			shadowOf(game).receiveResult(gameOverStarted(game), Activity.RESULT_OK, null);
		}
		ad.loadAd(game.adRequest);
		byDigit(game)[2].performClick();
		assertNull(shadowOf(game).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();
		gameOverStarted(game);
	}

	@Test
	public void scoreScreenKeepsTheBest() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		GameOver over = scoreScreen(0);
		assertEquals(0, (int) db.getScore());
		assertNull(over.media);
		over = scoreScreen(12);
		assertEquals("Score: 12", text(over, R.id.scoreGame));
		assertEquals("BEST : 12", text(over, R.id.bestGame));
		assertEquals(12, (int) db.getScore());
		assertTrue(over.media.isPlaying());
		assertTrue(over.anim.hasStarted());
		over = scoreScreen(9);
		assertEquals("BEST : 12", text(over, R.id.bestGame));
		assertEquals(12, (int) db.getScore());
		assertNull(over.media);
		assertFalse(over.anim.hasStarted());
	}

	@Test
	public void firstScoreIsStoredWithBlink() {
		GameOver over = scoreScreen(5);
		assertEquals("BEST : 5", text(over, R.id.bestGame));
		assertEquals(5, (int) new Database(RuntimeEnvironment.getApplication()).getScore());
		assertTrue(over.anim.hasStarted());
	}

	@Test
	public void playAgainResetsBoard() {
		FullscreenActivity game = play(launch());
		tapTriple(game);
		byDigit(game)[2].performClick();
		Intent over = gameOverStarted(game);
		GameOver screen = Robolectric.buildActivity(GameOver.class, over).setup().get();
		screen.PlayAgain(null);
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		MediaPlayer point = game.point, hit = game.hit;
		shadowOf(game).receiveResult(over, Activity.RESULT_OK, null);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(point).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hit).getState());
		assertEquals("0", text(game, R.id.textCount));
		assertEquals("___", text(game, R.id.text1) + text(game, R.id.text2) + text(game, R.id.text3));
		assertEquals(View.VISIBLE, game.num4.getVisibility());
		assertEquals(View.INVISIBLE, game.progressbar.getVisibility());
		assertTrue(game.btnA.isEnabled() && game.btnB.isEnabled() && game.btnC.isEnabled());
	}

	@Test
	public void exitEndsTheProcess() {
		GameOver over = scoreScreen(3);
		SecurityManager old = System.getSecurityManager();
		Integer[] status = { null };
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			over.Play(null);
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(old);
		}
		assertEquals(Integer.valueOf(1), status[0]);
		assertTrue(over.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareWritesJpegAndOpensChooser() throws Exception {
		GameOver over = scoreScreen(4);
		over.Share(null);
		File image = new File(Environment.getExternalStorageDirectory(), "image.jpg");
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(image)) {
			assertEquals(2, in.read(head));
		}
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		Intent chooser = shadowOf(over).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void backReturnsOkAndMenuRereadsBest() {
		MainActivity main = launch();
		FullscreenActivity game = play(main);
		scoreScreen(7);
		game.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertTrue(game.isFinishing());
		shadowOf(main).receiveResult(new Intent(main, FullscreenActivity.class), Activity.RESULT_OK, null);
		assertEquals("BEST: 7", text(main, R.id.lbScore));
	}

	@Test
	public void bestSurvivesReopening() {
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		scoreScreen(6);
		assertEquals("BEST: 6", text(launch(), R.id.lbScore));
	}
}
