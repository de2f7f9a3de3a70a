/*
 * Turns one Mapper type into several reply and chaining steps chosen by id, casting target and the
 * input to each step's types. Ids 0 to 5 pass the input on and return Unit. Id 6 returns the
 * initializer's future, and any other id renders the input as a string.
 */
package app.callbacks;

import barcode.BarcodeMaps;
import barcode.DetectedCode;

import base.Outcome;
import base.Unit;

import camera.CameraInitializer;
import camera.ZoomState;

import checks.NullChecks;

import collections.BaseCollection;
import collections.CollectionSizes;

import coroutines.ResumableTask;
import coroutines.TaskContext;

import functions.Mapper;

import java.util.ArrayList;
import java.util.List;

import livedata.MediatorValue;

import plugin.ResultValue;

// Maps a value according to the id; most branches forward it and return Unit.
public final class ResultMapper implements Mapper {
    public final int id;
    public final Object target;

    public ResultMapper(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                ScannerReply reply = (ScannerReply) this.target;
                Integer num = (Integer) obj;
                NullChecks.checkNotNull(num);
                reply.success(num);
                return Unit.INSTANCE;
            case 1:
                ((ScannerReply) this.target).success((double) ((ZoomState) obj).zoomValue());
                return Unit.INSTANCE;
            case 2:
                ScannerReply codesReply = (ScannerReply) this.target;
                Iterable<DetectedCode> iterable = (List) obj;
                NullChecks.checkNotNull(iterable);
                // Each detected code becomes a map; an empty input is sent as null rather than as
                // an empty list.
                ArrayList codeMaps = new ArrayList(CollectionSizes.sizeOrDefault(iterable));
                for (DetectedCode code : iterable) {
                    NullChecks.checkNotNull(code);
                    codeMaps.add(BarcodeMaps.toMap(code));
                }
                if (codeMaps.isEmpty()) {
                    codeMaps = null;
                }
                codesReply.success(codeMaps);
                return Unit.INSTANCE;
            case 3:
                ((ResumableTask) this.target).resume(null);
                return Unit.INSTANCE;
            case 4:
                MediatorValue mediator = (MediatorValue) this.target;
                mediator.setValue(obj);
                return Unit.INSTANCE;
            case 5:
                ((Mapper) this.target).apply(new ResultValue(((Outcome) obj).value));
                return Unit.INSTANCE;
            case 6:
                return ((CameraInitializer) this.target).initFuture;
            default:
                BaseCollection collection = (BaseCollection) this.target;
                // A collection that contains itself prints as "(this Collection)" instead of
                // recursing forever.
                return obj == collection ? "(this Collection)" : String.valueOf(obj);
        }
    }

    /**
     * Fixes id 3, so apply resumes the task with null.
     */
    public ResultMapper(ResumableTask task, TaskContext context) {
        this.id = 3;
        this.target = task;
    }
}
