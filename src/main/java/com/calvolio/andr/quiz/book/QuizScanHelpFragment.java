/*
 * Shows a bottom sheet of scanning help whose confirm button tells an optional ConfirmListener
 * whether this is the "again" variant. The flag comes from the "ag_again" argument set by
 * newInstance and is read back in onCreate; in that variant the confirm button shows
 * qz_scan_again. Creating the view and pressing confirm each send an analytics event whose value
 * is "1" or "0" for the flag, through a join point handed to AspectUtils. Tapping the top line or
 * the title only dismisses the sheet.
 */
package com.calvolio.andr.quiz.book;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.scanjy.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 扫码帮助
 */

public class QuizScanHelpFragment extends FixBottomSheetDialogFragment {

    /**
     * False unless the "ag_again" argument is true; since onCreate reads it from the arguments, it
     * is restored when the fragment is recreated.
     */
    private boolean again;
    /**
     * Held only in memory and not in the arguments, so a recreated fragment has no listener until
     * setListener is called again.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm(boolean again);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            again = getArguments().getBoolean("ag_again");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quiz_fragment_scan_help, container, false);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the report and the callback, so the listener runs
                // while the sheet is already closing.
                dismiss();
                if (again){
                    reportScanHelpEvent("PNScanHelpConfirmClick", "1");
                }else{
                    reportScanHelpEvent("PNScanHelpConfirmClick", "0");
                }
                if (listener != null) {
                    listener.onConfirm(again);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.v_line_top).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The view event is sent each time onCreateView runs, with the value matching the flag.
        if (again) {
            ((TextView) view.findViewById(R.id.tv_confirm)).setText(getString(R.string.qz_scan_again));
            reportScanHelpEvent("PNScanHelpView", "1");
        }else{
            reportScanHelpEvent("PNScanHelpView", "0");
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        //Set bg here
        final View view = getView();
        // Posting defers the change until after the dialog has placed this view in its container;
        // the container's background is then made transparent.
        view.post(new Runnable() {

            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }


    /**
     * Builds a join point that carries eventId and value as arguments and hands it to AspectUtils,
     * which sends the report; any Throwable, checked or not, is rethrown as it is.
     */
    private void reportScanHelpEvent(String eventId, String value) {
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, QuizScanHelpFragment.this, QuizScanHelpFragment.this, eventId, value);
            AspectUtils.aspectOf().onQuizScanHelpFragmentType(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is wrapped; the RuntimeException return type is
        // never produced and only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Built once by the static initializer and shared by every report; it describes a method
     * setSensorDataType taking two Strings.
     */
    private static JoinPoint.StaticPart joinPointStaticPart;
    private static void initJoinPoints() {
        Factory factory = new Factory("QuizScanHelpFragment.java", QuizScanHelpFragment.class);
        joinPointStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION,
                factory.makeMethodSig("2", "setSensorDataType", "com.calvolio.andr.quiz.book.QuizScanHelpFragment", "java.lang.String:java.lang.String", "click:type", "", "void"), 114);
    }

    static {
        initJoinPoints();
    }

    /**
     * Creating the sheet here puts the flag in the arguments, where onCreate finds it again.
     */
    public static QuizScanHelpFragment newInstance(boolean again) {
        QuizScanHelpFragment fragment = new QuizScanHelpFragment();
        Bundle args = new Bundle();
        args.putBoolean("ag_again", again);
        fragment.setArguments(args);
        return fragment;
    }


    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }


}
