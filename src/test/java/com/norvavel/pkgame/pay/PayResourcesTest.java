/*
 * Checks that the pay sources name only resources that exist, by reading every .java file under
 * the pay source folder into one string and matching it with regular expressions. Each quoted
 * name-and-type lookup must resolve to a nonzero id, drawables and colors must load, and strings
 * must be non-empty. Each view cast at findViewById must occur in at least one layout inflated in
 * portrait or landscape, always as an instance of the cast class. Each cast of an inflated
 * layout's root must hold in at least one of the two orientations.
 */
package com.norvavel.pkgame.pay;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pay code finds every resource by name; a missing one or a view of another type than its cast
 * only fails when that page opens. This reads the names and casts from the pay sources.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResourcesTest {

    @Test
    public void everyNamedResourceResolvesAndEveryViewHasItsCastType() throws Exception {
        StringBuilder src = new StringBuilder();
        // The path is relative to the working directory, so the test must run from the module
        // folder that holds src/main.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java/com/norvavel/pkgame/pay"))) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                src.append(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        Set<String> layouts = new LinkedHashSet<>();
        // A quoted name followed by a quoted type, such as "ok", "id"; a lookup whose name is not
        // a literal is not matched.
        Matcher m = Pattern.compile("\"(\\w+)\"\\s*,\\s*\"(id|layout|drawable|string|style|color)\"").matcher(src);
        while (m.find()) {
            Resources res = app.getResources();
            int id = res.getIdentifier(m.group(1), m.group(2), app.getPackageName());
            // getIdentifier returns 0 for an unknown name; the message gives it as type/name.
            assertNotEquals(m.group(2) + "/" + m.group(1), 0, id);
            // A set, so a layout named in several places is inflated only once per orientation.
            if (m.group(2).equals("layout")) layouts.add(m.group(1));
            if (m.group(2).equals("drawable") || m.group(2).equals("color")) assertNotNull(res.getDrawable(id));
            if (m.group(2).equals("string")) assertTrue(app.getString(id).length() > 0);
        }
        // every layout, in portrait and in landscape (the method grid's rows differ)
        List<View> roots = new ArrayList<>();
        for (String qualifiers : new String[] {"port", "land"}) {
            // Changing qualifiers updates the application's configuration, so the context and
            // resources are fetched again after each change.
            RuntimeEnvironment.setQualifiers(qualifiers);
            Context c = RuntimeEnvironment.getApplication();
            for (String name : layouts) {
                int id = c.getResources().getIdentifier(name, "layout", c.getPackageName());
                roots.add(LayoutInflater.from(c).inflate(id, null));
            }
        }
        String lookup = "[\\w.]*getResourceId\\(\\s*\"(\\w+)\"";
        // A simple class name in parentheses before findViewById whose argument is a getResourceId
        // call on a literal name; the class is looked up in android.widget, so a cast to any other
        // package throws in Class.forName.
        Matcher cast = Pattern.compile("\\((\\w+)\\)\\s*[\\w.]*findViewById\\(\\s*" + lookup).matcher(src);
        while (cast.find()) {
            Class<?> type = Class.forName("android.widget." + cast.group(1));
            int id = app.getResources().getIdentifier(cast.group(2), "id", app.getPackageName());
            int found = 0;
            for (View root : roots) {
                View v = root.findViewById(id);
                if (v == null) continue;
                found++;
                assertTrue(cast.group(2) + " is " + v.getClass().getSimpleName(), type.isInstance(v));
            }
            // A view cast in code but held by no layout would otherwise fail only when its page
            // opens.
            assertTrue("no layout holds " + cast.group(2), found > 0);
        }
        // a layout's root cast at inflate: RelativeLayout in portrait, LinearLayout in landscape
        Matcher rootCast = Pattern.compile("\\((\\w+)\\)\\s*\\w+\\.inflate\\(\\s*" + lookup).matcher(src);
        while (rootCast.find()) {
            Class<?> type = Class.forName("android.widget." + rootCast.group(1));
            int id = app.getResources().getIdentifier(rootCast.group(2), "layout", app.getPackageName());
            boolean any = false;
            for (String qualifiers : new String[] {"port", "land"}) {
                RuntimeEnvironment.setQualifiers(qualifiers);
                Context c = RuntimeEnvironment.getApplication();
                // One orientation is enough, since the root's type may differ between them.
                any |= type.isInstance(LayoutInflater.from(c).inflate(id, null));
            }
            assertTrue(rootCast.group(2) + " root is never a " + rootCast.group(1), any);
        }
    }
}
