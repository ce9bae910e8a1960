package apphost;

import com.calvolio.andr.scanjy.activity.accsplash.AccSplashsActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * The app's start here: boots the app under Robolectric from its manifest, launches the splash,
 * and reads commands from standard input, printing the screen after each:
 * click ID-or-text, type ID text, back, wait MS, quit, and a finger's other moves: swipe ID
 * left|right, scroll ID ROW, hold ID MS, key ID search|done|go|send|next|enter ("click ID-or-text #2"
 * taps the second such view, "swipe ID #2 left" swipes it), and the device's: camera WHAT (puts
 * a page, a code or a picture in front of the camera), picture FILE (adds a picture to the
 * device's Pictures), wechat open|show EXTINFO (WeChat opens the app's WeChat entry with a
 * request), and the tutor's: tutor say TEXT (the tutor of the learner's accepted order writes to
 * the learner's session). The phone is one of 360 by 740 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ConsoleHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ConsoleHost.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppServer.start();
        AppDriver driver = new AppDriver().launch(AccSplashsActivity.class);
        System.out.print(driver.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            // "swipe ID #2 left": the second view of that id, as click takes it.
            if (words.length > 2 && words[2].matches("#\\d+(\\s.*)?")
                    && Arrays.asList("swipe", "scroll", "hold", "key").contains(words[0])) {
                String[] rest = words[2].split("\\s+", 2);
                words = new String[] {words[0], words[1] + " " + rest[0], rest.length > 1 ? rest[1] : ""};
            }
            // What came back while the user was typing reaches the screen first, as on a phone.
            driver.settle();
            try {
                switch (words[0]) {
                    case "click":
                        driver.click(line.trim().substring(6).trim());
                        break;
                    case "type":
                        driver.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "swipe":
                        driver.swipe(words[1], words[2]);
                        break;
                    case "scroll":
                        driver.scroll(words[1], Integer.parseInt(words[2]));
                        break;
                    case "hold":
                        driver.hold(words[1], Long.parseLong(words[2]));
                        break;
                    case "key":
                        driver.key(words[1], words[2]);
                        break;
                    case "back":
                        driver.back();
                        break;
                    case "camera":
                        Device.camera(line.trim().substring(6));
                        driver.settle();
                        break;
                    case "picture":
                        Device.picture(line.trim().substring(7).trim());
                        break;
                    case "network":
                        Device.network("on".equals(words[1]));
                        break;
                    case "wechat":
                        WeChat.request(line.trim().substring(6).trim());
                        driver.settle();
                        break;
                    case "tutor":
                        Tutor.request(line.trim().substring(5).trim());
                        // The app takes a message in on its worker thread, as the user looks on.
                        driver.settle();
                        Thread.sleep(300);
                        driver.settle();
                        break;
                    case "wait":
                        driver.waitMs(Long.parseLong(words[1]));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("commands: click ID-or-text [#N] | type ID text | swipe ID [#N] left|right"
                                + " | scroll ID [#N] ROW | hold ID [#N] MS | key ID [#N] search|done|go|send|next|enter | back | wait MS"
                                + " | camera page LINE|LINE... | camera code TEXT | camera FILE | picture FILE | network on|off"
                                + " | wechat open | wechat show EXTINFO | tutor say TEXT | quit");
                        continue;
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("! " + e.getMessage());
            }
            System.out.print(driver.screen());
        }
    }
}
