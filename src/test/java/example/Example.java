/*
 * Drives the library as an application would under Robolectric: prints every mime profile group
 * from factory kind 9, builds a pass-through audio pipeline from an engine, and prints a track
 * name from DispatchingHolder. Kotlin properties are reached through their Java getters, such as
 * getGroups and getPipelineFactory.
 */
package example;

import android.media.MediaFormat;

import capabilities.ComponentFactory;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import mime.MimeProfiles;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pipeline.PipelineEngine;
import pipelines.Pipeline;
import segment.PositionReader;
import segment.Segments;
import signin.internal.DispatchingHolder;
import sources.TrackSource;
import sources.TrackSources;
import track.TrackFormat;
import tracks.TrackKind;
import tracks.TrackMode;

/** A caller of the library: run with mvn -B -q test -Dtest=Example. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        Map<?, ?> profiles = (Map<?, ?>) new ComponentFactory(9).create();
        profiles.forEach((key, value) -> System.out.println(key + ": " + ((MimeProfiles) value).getGroups()));

        TrackSources sources = new TrackSources(Collections.singletonMap(TrackKind.AUDIO, Arrays.asList(new TrackSource(0), new TrackSource(0))));
        PipelineEngine engine = new PipelineEngine(sources, new Segments(new PositionReader(sources), 60000), null, null, null, null);
        // Index 1 picks the second audio source; per the tests, pass-through pipelines are named
        // PassThrough(AUDIO).
        Pipeline pipeline = (Pipeline) engine.getPipelineFactory().invoke(TrackKind.AUDIO, 1, TrackMode.PASS_THROUGH, new MediaFormat());
        System.out.println(pipeline.getName() + " with " + pipeline.getSteps().size() + " steps");

        DispatchingHolder holder = new DispatchingHolder(RuntimeEnvironment.getApplication().getResources());
        // Role flags 2 | 8 combine into 10, so both flag bits are set.
        System.out.println(holder.getTrackName(new TrackFormat("fr", "Track 2", 2 | 8)));
    }
}
