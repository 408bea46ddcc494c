package sk.fenlevel.android.moonlander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.fenlevel.android.moonlander.game.Rocket;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    static GameActivity start(int world, int mission, String replay) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("world", world).putExtra("mission", mission);
        if (replay != null) intent.putExtra("replay", replay);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    static void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * n));
    }

    static void touch(GameActivity game, int action, float x, float y) {
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    @Test
    public void playsToTheEnd() throws Exception {
        GameActivity game = start(1, 1, null);
        Rocket rocket = field(game, "rocket");
        touch(game, MotionEvent.ACTION_DOWN, 10, 300);
        touch(game, MotionEvent.ACTION_UP, 10, 300);
        boolean down = false;
        Intent next = null;
        for (int i = 0; i < 3000 && next == null; i++) {
            float vy = rocket.destroyed || rocket.getBody() == null ? 0 : rocket.getBody().getLinearVelocity().y;
            if (i % 25 == 0) System.out.println(i + " y=" + rocket.getY() + " vy=" + vy + " fuel=" + rocket.fuel + " health=" + rocket.health);
            if (!down && vy > 1.5f) { touch(game, MotionEvent.ACTION_DOWN, 10, 300); down = true; }
            else if (down && vy < 0.5f) { touch(game, MotionEvent.ACTION_UP, 10, 300); down = false; }
            frames(1);
            next = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull(next);
        System.out.println(next + " " + next.getExtras());
    }
}
