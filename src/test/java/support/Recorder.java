/*
 * Implements every callback interface the tests hand out and turns each call into one log line:
 * the event name and its arguments, joined by spaces. Null arguments are dropped, so a null result
 * logs just "success". Tests compare events with expected strings. record returns null, so apply
 * always answers null. toString shows the last line, or "none" when nothing is logged.
 */
package support;

import android.media.ImageWriter;

import camera.ImageFrame;

import camera2.ImageReleaseListener;

import cameraimpl.CameraStateObserver;
import cameraimpl.DataObserver;

import channel.CallResult;

import channels.StreamSink;

import coroutines.ResumableTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.stream.Collectors;

import pipeline.PipelineStage;
import pipeline.StageConfig;

import plugin.ReplyCallback;
import plugin.ResultValue;

import scheduling.WorkScheduler;

import workmodel.WorkEntry;

// Plays whatever the host or a library hands in, and records what it is told.
public final class Recorder implements CallResult, StreamSink, ReplyCallback, DataObserver, CameraStateObserver, WorkScheduler,
        PipelineStage, ImageFrame, ResumableTask, ImageReleaseListener {
    public final List<String> events = new ArrayList<>();

    private Object record(Object... parts) {
        // String.valueOf prints a list as [a, b] and a map as {k=v}. Null parts are skipped, not
        // printed as "null".
        events.add(Arrays.stream(parts).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(" ")));
        return null;
    }

    @Override
    public void success(Object result) {
        record("success", result);
    }

    @Override
    public void error(String code, String message, Object details) {
        // details are left out of the line.
        record("error", code, message);
    }

    @Override
    public void notImplemented() {
        record("notImplemented");
    }

    @Override
    public Object apply(Object value) {
        // A ResultValue is unwrapped so that the line shows its inner value.
        return record("apply", value instanceof ResultValue ? ((ResultValue) value).value : value);
    }

    @Override
    public void onNewData(Object value) {
        record("data", value);
    }

    @Override
    public void onChanged(Object value) {
        record("changed", value);
    }

    @Override
    public void cancel(String workSpecId) {
        record("cancel", workSpecId);
    }

    @Override
    public void schedule(List<WorkEntry> entries) {
        // Only the entries' ids are logged, in list order, for example "schedule [a, b]".
        record("schedule", entries.stream().map(entry -> entry.id).collect(Collectors.toList()));
    }

    @Override
    public void register(StageConfig config, Executor executor, WorkEntry entry) {
        record("register", entry.id);
    }

    @Override
    public void close() {
        record("close");
    }

    @Override
    public void resume(Object value) {
        record("resume", value);
    }

    @Override
    public void onImageReleased(ImageWriter writer) {
        record("released");
    }

    @Override
    public String toString() {
        return events.isEmpty() ? "none" : events.get(events.size() - 1);
    }
}
