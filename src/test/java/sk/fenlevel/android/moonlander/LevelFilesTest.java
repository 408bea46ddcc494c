/*
 * Checks the level data and the level previews for each world in LevelModel.worlds. The first test
 * loads missions 1 through ChooseLevelActivity.LEVELS with Level.loadLevel; it requires rots to be
 * set and the landing rectangle to lie inside the scene bounds. The second test opens
 * ChooseLevelActivity for each world and polls the main looper until the last level's preview
 * holds a drawable, then checks its bitmap width.
 */
package sk.fenlevel.android.moonlander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.fenlevel.android.moonlander.game.Level;
import sk.fenlevel.android.moonlander.models.LevelModel;

@RunWith(RobolectricTestRunner.class)
public class LevelFilesTest {

    @Test
    public void everyOfferedLevelLoadsWholeWithItsPadInsideTheScene() {
        for (int world : LevelModel.worlds) {
            for (int mission = 1; mission <= ChooseLevelActivity.LEVELS; mission++) {
                Level level = new Level();
                level.loadLevel(RuntimeEnvironment.getApplication().getResources(), mission, world);
                String name = world + "/" + mission;
                assertNotNull(name, level.rots);
                // Left and top are compared with sceneTL, while right and bottom are compared with
                // sceneSize, so sceneSize serves as the far edge of the scene. It is not a size
                // measured from sceneTL.
                assertTrue(name, level.landingRect.left >= level.sceneTL.x && level.landingRect.right <= level.sceneSize.x);
                assertTrue(name, level.landingRect.top >= level.sceneTL.y && level.landingRect.bottom <= level.sceneSize.y);
            }
        }
    }

    @Test
    public void levelListFillsThePreviewsOfEachWorld() throws Exception {
        for (int world : LevelModel.worlds) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLevelActivity.class).putExtra("world", world);
            ChooseLevelActivity levels = Robolectric.buildActivity(ChooseLevelActivity.class, intent).setup().get();
            GridView grid = levels.findViewById(R.id.levels_lv);
            ImageView preview = null;
            // Polls for up to 10 s, idling the main looper every 20 ms, so previews filled in
            // after setup are picked up. Each turn builds a fresh row view for the last position,
            // and the last one built is kept for the assertions.
            for (long deadline = System.currentTimeMillis() + 10000; System.currentTimeMillis() < deadline; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
                preview = grid.getAdapter().getView(ChooseLevelActivity.LEVELS - 1, null, grid).findViewById(R.id.level_image);
                if (preview.getDrawable() != null) break;
            }
            assertNotNull("world " + world, preview.getDrawable());
            // A filled preview must be a BitmapDrawable 160 pixels wide; any other drawable type
            // makes the cast fail.
            assertEquals(160, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
        }
    }
}
