/*
 * Maps callbacks from many interfaces onto one class, with the int kind chosen at construction
 * deciding which branch each method takes. accept logs or checks its argument, apply converts
 * responses into result types, b builds one of three objects from a context and cipher config,
 * createSettings returns a one-element task array, and fromBundle rebuilds an Item or ItemList
 * from a Bundle. Each method has its own default branch, so any kind a method does not list still
 * gets that method's default behaviour.
 */
package com.huawei.hiresearch.research;

import app.dispatch.ErrorConsumer;

import scheduler.ReplyHandle;

import channel.BundleResult;
import channel.DataChannel;
import channel.ErrorListener;

import timing.TimeBase;

import gatt.GattOperationQueue;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.service.HealthService;
import com.huawei.hiresearch.sensor.service.SportService;
import com.huawei.hiresearch.sensorprosdk.parse.FileDecryptDataUtils;
import com.huawei.hiresearch.sensorprosdk.parse.callback.DecryptResponse;
import com.it_nomads.fluttersecurestorage.ciphers.a_2;
import com.it_nomads.fluttersecurestorage.ciphers.c_2;
import com.it_nomads.fluttersecurestorage.ciphers.d_2;
import com.it_nomads.fluttersecurestorage.ciphers.e_2;
import com.it_nomads.fluttersecurestorage.ciphers.j_2;

import wearable.WearableStateCallback;

import task.ConnectionTask;
import task.PairTask;
import task.QueueTask;
import task.ScanTask;
import task.SyncTask;

import callback.TempCallback;

import holder.Holder;

import item.Item;
import item.ItemList;
import item.Wrapper;

import java.util.ArrayList;

import result.ResultCallback;

import collect.Flows;
import collect.Lists;
import collect.ParcelList;
import collect.Rx;

import app.webview.WebViewReplyTask;

import mapper.FiveIntCheck;
import io.reactivex.functions.Function;

import setting.Lifecycle;
import setting.Setting;

import marker.Marker;

import cipher.CipherConfig;

import defaults.Defaults;

import validate.Validator;

import fallback.DefaultTask;

import merge.Merger;

/**
 * Shared callback implementation; {@code kind} selects the behaviour of each method.
 */
public final class ServiceDispatcher implements FiveIntCheck, Function, c_2, j_2, WearableStateCallback, Lifecycle, Marker, ResultCallback, ErrorListener {
    /**
     * Fixed for the instance's lifetime and read by every switch below; a kind a method does not
     * list falls to that method's default, so kind 5 passed to apply converts sport details.
     */
    public final int kind;

    public ServiceDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 14 without reading the handle; with that kind apply returns TempCallback.INSTANCE
     * for any input.
     */
    public ServiceDispatcher(ReplyHandle replyHandle) {
        super();
        this.kind = 14;
    }

    @Override
    public boolean check(int i11, int i12, int i13, int i14, int i15) {
        // Answers false for every combination of the five values, whatever the kind.
        return false;
    }

    @Override
    public void accept(Object obj) {
        // Kinds 0 and 1 treat the argument as a Throwable and pass it to a logger; every other
        // kind expects a Wrapper, and the cast throws ClassCastException otherwise.
        switch (this.kind) {
            case 0:
                CommonHandler.logError((Throwable) obj);
                return;
            case 1:
                ScheduleManager.logInitFailure((Throwable) obj);
                return;
            // Reading value and calling getClass on it throws NullPointerException when the
            // wrapped value is null, so this branch only checks that a value is present.
            default:
                ((Wrapper) obj).value.getClass();
                return;
        }
    }

    @Override
    public Object apply(Object data) {
        // Each kind selects exactly one converter; every branch casts data first, so input of
        // another type fails with ClassCastException before any conversion.
        switch (this.kind) {
            case 2:
                return FileDecryptDataUtils.toDecryptResult((DecryptResponse) data);
            case 14:
                // The input is only cast, never used; the branch always returns the same shared
                // instance.
                Void it = (Void) data;
                return TempCallback.INSTANCE;
            case 15:
                Holder holder = (Holder) data;
                // prepare is called before state.items is read; the items are then mapped through
                // a WebViewReplyTask built with 20 and copied into the returned collection.
                holder.prepare();
                return Rx.copyOf(Flows.transform(holder.state.items, new WebViewReplyTask(20)));
            case 18:
                return HealthService.convertHeartRate((MessageDataResponse) data);
            case 19:
                return HealthService.convertNormalSleep((MessageDataResponse) data);
            case 20:
                return HealthService.convertBloodPressure((MessageDataResponse) data);
            case 21:
                return HealthService.convertBloodSugar((MessageDataResponse) data);
            case 22:
                return HealthService.convertBodyComposition((MessageDataResponse) data);
            case 23:
                return HealthService.convertScientificSleep((MessageDataResponse) data);
            case 24:
                return SportService.convertSportResponse((MessageDataResponse) data);
            case 25:
                return SportService.convertSportRecords((MessageDataResponse) data);
            // Catches every unlisted kind, such as 26 or 0, so a mismatched kind is not rejected
            // but fails at the cast if data is not a MessageDataResponse.
            default:
                return SportService.convertSportDetails((MessageDataResponse) data);
        }
    }

    @Override
    public a_2 b(Context context, CipherConfig cipherConfig) throws Exception {
        // Kind 3 builds a GattOperationQueue, kind 4 an e_2, and every other kind a d_2, all from
        // the same context and config.
        switch (this.kind) {
            case 3:
                return new GattOperationQueue(context, cipherConfig);
            case 4:
                return new e_2(context, cipherConfig);
            default:
                return new d_2(context, cipherConfig);
        }
    }

    @Override
    public Setting[] createSettings() {
        // Every branch returns a single-element array; only kind 13 passes constructor arguments,
        // a queue task with fixed values, a zero time base and a validator over an empty list.
        switch (this.kind) {
            case 9:
                return new Setting[]{new ConnectionTask()};
            case 10:
                return new Setting[]{new ScanTask()};
            case 11:
                return new Setting[]{new PairTask(0)};
            case 12:
                return new Setting[]{new SyncTask()};
            case 13:
                return new Setting[]{new QueueTask(1, 1, Defaults.DEFAULT, new TimeBase(0L), new Validator(0, Lists.EMPTY, 1))};
            default:
                return new Setting[]{new DefaultTask()};
        }
    }

    @Override
    public BundleResult fromBundle(Bundle bundle) {
        // Keys are base-36 renderings of 0 and 1, that is "0" for the parcelable list and "1" for
        // the name string.
        switch (this.kind) {
            case 28:
                ErrorConsumer errorConsumer = DataChannel.CREATOR;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(Integer.toString(0, 36));
                ParcelList channels = Lists.EMPTY;
                // A missing list keeps the empty default, so a bundle without key "0" gives an
                // empty DataChannel array, never null.
                if (parcelableArrayList != null) {
                    channels = Merger.fromBundleList(errorConsumer, parcelableArrayList);
                }
                // A missing name falls back to an empty string; a bundle with neither key
                // therefore yields an Item with an empty name and no channels.
                String string = bundle.getString(Integer.toString(1, 36), "");
                DataChannel[] channelArr = (DataChannel[]) channels.toArray(new DataChannel[0]);
                return new Item(string, channelArr);
            default:
                // Every kind other than 28 reads the same key "0" but rebuilds its parcels with
                // Item.CREATOR into an ItemList.
                ArrayList parcelableArrayList2 = bundle.getParcelableArrayList(Integer.toString(0, 36));
                ParcelList items = Lists.EMPTY;
                if (parcelableArrayList2 != null) {
                    items = Merger.fromBundleList(Item.CREATOR, parcelableArrayList2);
                }
                Item[] itemArr = (Item[]) items.toArray(new Item[0]);
                return new ItemList(itemArr);
        }
    }
}
