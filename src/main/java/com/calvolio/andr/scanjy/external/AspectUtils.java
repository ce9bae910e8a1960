/*
 * Turns advised method calls into tracking events. Each public on* handler receives an AspectJ
 * JoinPoint, reads the intercepted call's arguments through getArgs(), and passes them to
 * SensorsTrackUtils. Every handler first returns when WDDebugConfig.IS_OPEN_SENSORS is false, so
 * that one flag turns all tracking off. Argument 0 is cast to String and used as the event key;
 * later arguments are cast and copied into a fresh SensorsType, either through the shared private
 * trackClick* helpers or through an inline copy of the same pattern. The four login handlers
 * ignore the arguments and instead bind the current user id and send a user profile. A single
 * instance, created when the class loads, is reached through aspectOf().
 */
package com.calvolio.andr.scanjy.external;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorUserInfo;
import com.calvolio.andr.corelib.entity.sensorstrack.SensorsType;
import com.calvolio.andr.corelib.finals.WDDebugConfig;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;

/**
 * Sensors tracking advice. The first argument of each join point is the tracked event key,
 * the following arguments fill the fields of {@link SensorsType}.
 */
public class AspectUtils {
    /**
     * Log tag for every WDL.e call in this class; getSimpleName() gives the class name without its
     * package.
     */
    private static final String TAG = AspectUtils.class.getSimpleName();

    /**
     * Public no-argument constructor, which initInstance needs in order to create the singleton.
     * The handlers write no instance fields, so one shared instance can serve every call.
     */
    public AspectUtils() {}

    Object object = new Object();

    /**
     * Singleton read by aspectOf and hasAspect. It is assigned only by initInstance during static
     * initialization, and it stays null when that constructor call threw; in that case
     * initFailureCause holds the reason.
     */
    public static AspectUtils ajc$perSingletonInstance = null;
    /**
     * Error raised by a failed initInstance call. It is attached to the NoAspectBoundException
     * thrown from aspectOf, so the first error can still be seen later, and it stays null when
     * setup succeeded.
     */
    private static Throwable initFailureCause;

    static {
        // Catching Throwable rather than only Exception lets the class finish loading even when
        // construction fails with an Error. The failure then shows up when aspectOf is first
        // called, not as an ExceptionInInitializerError while the class loads.
        try {
            initInstance();
        } catch (Throwable e) {
            // The failure is kept here, not rethrown; hasAspect() reports false from then on.
            initFailureCause = e;
        }
    }

    /**
     * Called once, from the static block. The JVM's class initialization rules ensure it finishes
     * before any other thread can use the class, so the singleton needs no locking.
     */
    private static void initInstance() {
        ajc$perSingletonInstance = new AspectUtils();
    }

    /**
     * Returns the (only) Singleton Aspect instance. Currently, Aspect
     * instantiation and retrieval is not under user control. This method is
     * supposed to be used by Compiler/Weaver generated code only.
     *
     * @return The singleton Aspect instance, never null.
     */
    public static AspectUtils aspectOf() {
        // A null instance here means initInstance failed. The exception carries the stored cause,
        // so the caller sees the first error instead of a bare null.
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.calvolio.andr.scanjy.external.AspectUtils",
                    initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    /**
     * Answers true if the (only) Singleton Aspect instance is bound, false
     * otherwise.
     *
     * @return True if an Aspect has been bound, false if an Aspect has not been
     * bound
     */
    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Sends a key-only event through trackClick. With arguments ["k", ...] it records "k" with no
     * SensorsType, and arguments after the first are ignored.
     */
    public void onMainStudyFragmentOne(final JoinPoint joinPoint) throws Throwable {
        // This gate opens every handler: when the flag is false, nothing is read from the join
        // point and no event is sent.
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends args[0] as the key with args[1] in SensorsType.type, through trackClickType; it needs
     * at least two arguments.
     */
    public void onsetSensorDataTypeType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Helper for the handlers that send a bare key; it needs at least one argument. A null join
     * point, a null or empty argument array, or a failed cast all end the call without sending
     * anything, and a failed cast also logs an error, so a bad argument does not reach the advised
     * code.
     */
    private void trackClick(final JoinPoint joinPoint) {
        if (joinPoint != null) {
            try {
                // getArgs() returns the intercepted call's arguments in declaration order, so an
                // argument's position decides which field it fills.
                Object[] args = joinPoint.getArgs();
                // Checking for null before length avoids a NullPointerException when the join
                // point has no argument array.
                if (null != args && args.length > 0) {
                    // The cast throws ClassCastException when the first argument is not a String.
                    // A null first argument passes the cast and is sent as a null key.
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0]);
                }
            } catch (Exception e) {
                // Exceptions from the cast or from SensorsTrackUtils are logged and swallowed.
                // Every handler logs the same "trackClick= " message, so the log line alone does
                // not show which handler failed.
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Two-value variant: args[0] is the key and args[1] becomes targetId. For arguments ["k",
     * "42"] it sends key "k" with targetId "42"; with fewer than two arguments it sends nothing.
     */
    private void trackClickTagertId(final JoinPoint joinPoint) {
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                // Each handler that reads arguments requires the length to be greater than the
                // highest index it reads. Here length > 1 ensures index 1 exists.
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    // The field is assigned before args[0] is cast. If either cast fails, the
                    // SensorsType is dropped, so a partly filled event is never sent.
                    sensorsType.targetId = (String) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Same pattern as trackClickTagertId, but args[1] goes into SensorsType.code.
     */
    private void trackClickCode(final JoinPoint joinPoint) {
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.code = (String) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Shared by the handlers whose names end in Type. Arguments ["k", "scan"] send key "k" with
     * type "scan". A non-String second argument, such as an Integer, fails the cast, and only an
     * error is logged.
     */
    private void trackClickType(final JoinPoint joinPoint) {
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                // A single argument fails this check, so a Type handler on a one-argument call
                // sends nothing.
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.type = (String) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Same pattern, with args[1] copied into SensorsType.from.
     */
    private void trackClickFrom(final JoinPoint joinPoint) {
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.from = (String) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type, through trackClickType.
     */
    public void onMainActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event through trackClick; arguments after the first are ignored.
     */
    public void onMainActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends a key-only event; it needs only that the first argument is a String.
     */
    public void onQuizChooseLearnContentEmptyActivityOne(final JoinPoint joinPoint)
            throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onMainIndexFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event through trackClick.
     */
    public void onMainIndexFragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus targetId, through trackClickTagertId.
     */
    public void onMainIndexFragmentTagertId(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickTagertId(joinPoint);
    }

    /**
     * Three values: the key, targetId from args[1] and name from args[2]. For arguments ["k", "7",
     * "Math"] it sends "k" with targetId "7" and name "Math"; two arguments are not enough, and
     * nothing is sent.
     */
    public void onMainIndexFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Four values: args[1] becomes targetId, args[2] name and args[3] type.
     * onMainStudyFragmentFour puts type at index 2 and name at index 3, so each caller must match
     * the order of the handler it triggers.
     */
    public void onMainIndexFragmentFour(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                // length > 3 is needed because index 3 is read; a three-argument call sends
                // nothing.
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    sensorsType.type = (String) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends a key-only event through trackClick.
     */
    public void onUserWhaleCurrencyActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Reads args[1] into type and args[2] into targetId, the reverse of the handlers that place
     * targetId first. For ["k", "gift", "9"] it sends type "gift" and targetId "9".
     */
    public void onUserWhaleCurrencyActivityThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        // This handler reads the arguments directly, without the null check and try block that the
        // other inline handlers use.
        Object[] args = joinPoint.getArgs();
        if (null != args && args.length > 2) {
            SensorsType sensorsType = new SensorsType();
            sensorsType.type = (String) args[1];
            sensorsType.targetId = (String) args[2];
            SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0], sensorsType);
        }
    }

    /**
     * Four values in the order type, goodsId, name. goodsId is set only in this handler.
     */
    public void onUserWhaleCurrencyActivityTwo(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.type = (String) args[1];
                    sensorsType.goodsId = (String) args[2];
                    sensorsType.name = (String) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends a key-only event.
     */
    public void onQRActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQRActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Key plus a numeric duration. args[1] must be an Integer; a primitive int argument qualifies
     * because getArgs boxes it. A Long or a String there fails the cast and is only logged. For
     * ["k", 30] it sends duration 30.
     */
    public void onQRActivityTime(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.duration = (Integer) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends a key-only event through trackClick.
     */
    public void onServerMatchBaseActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Three values: targetId from args[1] and name from args[2].
     */
    public void onQuizSelectGradeFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQuizSelectGradeFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends targetId from args[1] and type from args[2]. onQuizSelectGradeFragmentThree instead
     * takes a name as its third argument, so handlers with the same suffix can expect different
     * argument layouts.
     */
    public void onQuizSceneFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onQuizSceneFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onQuizChooseLearnContentActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Three values: targetId then name. For ["k", "3", "Unit"] it sends targetId "3" and name
     * "Unit".
     */
    public void onQuizChooseLearnContentActivityThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onQuizChooseLearnContentActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onQuizChooseLearnContentV2ActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Same layout as onQuizChooseLearnContentActivityThree: targetId from args[1] and name from
     * args[2].
     */
    public void onQuizChooseLearnContentV2ActivityThree22(final JoinPoint joinPoint)
            throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onQuizChooseLearnContentV2ActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQuizScanHelpFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQuizDictationActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onQuizScanResultFragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * targetId then name, unlike onQuizScanResultFragmentThree, which reads a type as its third
     * argument.
     */
    public void onQuizScanResultFragmentThree22(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends a key-only event through trackClick; the remaining handlers down to
     * onQuizBookListV2ActivityOne follow the same one-argument pattern, apart from the Type
     * handler among them.
     */
    public void onQuizScanWishActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onQuizPostQuizActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onQuizPostQuizV2ActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onQuizRecitationActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onServerConnectQusAActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onSerChataplLearnerActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onQuizBookDetailsActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    public void onQuizBookDetailsV2ActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onQuizBookDetailsActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    public void onQuizBookListV2ActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Three values: targetId from args[1] and name from args[2].
     */
    public void onQuizBookListV2ActivityThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Same body as onQuizBookListV2ActivityThree: targetId then name.
     */
    public void onQuizBookListActivityThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onQuizBookListActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends the key plus targetId, through trackClickTagertId.
     */
    public void onQuizBookSearchFragmentTargetId(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickTagertId(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQuizTotalBookSceneActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onShowPaymentFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onPoSplashsMainActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Login handler; it reads no arguments from the join point. It binds the logged-in user id in
     * SensorsTrackUtils, then sends a profile with the current GMT time, the stored market source,
     * the same id and a fixed platform label.
     */
    public void onPoSplashsMainActivityLogin(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        // The id is read from WDApplication when the advice runs, so whatever id is stored at that
        // moment is the one bound.
        SensorsTrackUtils.getInstance().login(WDApplication.getInstance().getLoginUserId());
        SensorUserInfo userInfo = new SensorUserInfo();
        // The timestamp comes from WDDateFormatUtils.getGMTTime at call time, not from the
        // intercepted call.
        userInfo.lastestLoginDate = WDDateFormatUtils.getGMTTime();
        userInfo.marketName = WDApplication.getInstance().getmUtmSource();
        userInfo.userId = WDApplication.getInstance().getLoginUserId();
        // Fixed platform label, the same in all four login handlers.
        userInfo.platform = "Scan";
        // Sent after login(...). Each of the four login handlers builds its own SensorUserInfo, so
        // a change to the profile fields must be made in all four.
        SensorsTrackUtils.getInstance().setUserInfo(userInfo);
    }

    /**
     * Same login and profile steps as onPoSplashsMainActivityLogin; the join point is not read.
     */
    public void onPoThirdLoginFragment(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        SensorsTrackUtils.getInstance().login(WDApplication.getInstance().getLoginUserId());
        SensorUserInfo userInfo = new SensorUserInfo();
        userInfo.lastestLoginDate = WDDateFormatUtils.getGMTTime();
        userInfo.marketName = WDApplication.getInstance().getmUtmSource();
        userInfo.userId = WDApplication.getInstance().getLoginUserId();
        userInfo.platform = "Scan";
        SensorsTrackUtils.getInstance().setUserInfo(userInfo);
    }

    /**
     * Three values: targetId from args[1] and name from args[2].
     */
    public void onQuizChooseLearnContentEmptyActivityThree(final JoinPoint joinPoint)
            throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * targetId from args[1] and type from args[2]. For ["k", "5", "photo"] it sends targetId "5"
     * and type "photo".
     */
    public void onQuizScanResultFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Same body and argument layout as onQuizScanResultFragmentThree.
     */
    public void onQuizScanResultV2FragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Login handler with the same steps as the other three: it binds the user id, then sends the
     * profile.
     */
    public void onUserLoginV2ActivityLogin(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        SensorsTrackUtils.getInstance().login(WDApplication.getInstance().getLoginUserId());
        SensorUserInfo userInfo = new SensorUserInfo();
        userInfo.lastestLoginDate = WDDateFormatUtils.getGMTTime();
        userInfo.marketName = WDApplication.getInstance().getmUtmSource();
        userInfo.userId = WDApplication.getInstance().getLoginUserId();
        userInfo.platform = "Scan";
        SensorsTrackUtils.getInstance().setUserInfo(userInfo);
    }

    /**
     * Sends a key-only event.
     */
    public void onUserMineFragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onUserMineFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Three values: targetId then name.
     */
    public void onUserGradeSelectActivityThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onUserGradeSelectActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Login handler; it matches onUserLoginV2ActivityLogin step for step and reads nothing from
     * the join point.
     */
    public void onUserLoginPhoneCodeFragmentLogin(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        SensorsTrackUtils.getInstance().login(WDApplication.getInstance().getLoginUserId());
        SensorUserInfo userInfo = new SensorUserInfo();
        userInfo.lastestLoginDate = WDDateFormatUtils.getGMTTime();
        userInfo.marketName = WDApplication.getInstance().getmUtmSource();
        userInfo.userId = WDApplication.getInstance().getLoginUserId();
        userInfo.platform = "Scan";
        SensorsTrackUtils.getInstance().setUserInfo(userInfo);
    }

    /**
     * Sends the key plus a type.
     */
    public void onUserSelectGradeFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Three values: targetId from args[1] and name from args[2].
     */
    public void onUserSelectGradeFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.name = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Despite the name, it reads three arguments: type from args[1] and targetId from args[2]. For
     * ["k", "chat", "12"] it sends type "chat" and targetId "12".
     */
    public void onChatMsgListFragmentTwo(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.type = (String) args[1];
                    sensorsType.targetId = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Four values in the order targetId, type, name, which differs from onMainIndexFragmentFour's
     * targetId, name, type.
     */
    public void onMainStudyEmptyFragmentFour(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    sensorsType.name = (String) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends a key-only event.
     */
    public void onMainStudyEmptyFragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Inline copy of trackClickTagertId: it needs two arguments and sends targetId from args[1].
     */
    public void onMainStudyEmptyFragmentTargetId(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 1) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onMainStudyEmptyFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Same layout as onMainStudyEmptyFragmentFour: targetId, type, name at indices 1 to 3.
     */
    public void onMainStudyFragmentFour(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    sensorsType.name = (String) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus targetId.
     */
    public void onMainStudyFragmentTagertId(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickTagertId(joinPoint);
    }

    /**
     * targetId from args[1] and type from args[2]; a two-argument call sends nothing.
     */
    public void onMainStudyFragmentThree(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 2) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type.
     */
    public void onMainStudyFragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onMainStudyV2FragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onMainStudyV2FragmentType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onMatchBookNowActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onMatchBookNowActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onMatchBookNowV2ActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onMatchBookNowV2ActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onPoGuideScanActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onPoGuideScanActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onPoMyCouponActivityOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Sends the key plus a type.
     */
    public void onPoMyCouponActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends a key-only event.
     */
    public void onPoQuestionAnswerFragmentOne(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClick(joinPoint);
    }

    /**
     * Despite the name, it sends only the key and targetId, through trackClickTagertId; arguments
     * after index 1 are ignored.
     */
    public void onPoQuestionAnswerFragmentTwo(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickTagertId(joinPoint);
    }

    /**
     * Four values: targetId from args[1], type from args[2] and an Integer duration from args[3].
     * For ["k", "8", "read", 120] it sends duration 120; a non-Integer fourth argument fails the
     * cast, and nothing is sent.
     */
    public void onQuizBaseActivityDuration(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    // Because this cast comes after the String casts, any bad argument cancels the
                    // whole event before setSensorDataTrack is reached.
                    sensorsType.duration = (Integer) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Same body and argument layout as onQuizBaseActivityDuration.
     */
    public void onQuizBaseActivityTime(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        if (joinPoint != null) {
            try {
                Object[] args = joinPoint.getArgs();
                if (null != args && args.length > 3) {
                    SensorsType sensorsType = new SensorsType();
                    sensorsType.targetId = (String) args[1];
                    sensorsType.type = (String) args[2];
                    sensorsType.duration = (Integer) args[3];
                    SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0],
                            sensorsType);
                }
            } catch (Exception e) {
                WDL.e(TAG, "trackClick= ", e);
            }
        }
    }

    /**
     * Sends the key plus a type from args[1].
     */
    public void onQuizChooseLearnContentEmptyActivityType(final JoinPoint joinPoint)
            throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }

    /**
     * Sends the key plus a type from args[1]; like every handler, it does nothing when
     * IS_OPEN_SENSORS is false.
     */
    public void onVIPMemberActivityType(final JoinPoint joinPoint) throws Throwable {
        if (!WDDebugConfig.IS_OPEN_SENSORS) return;
        trackClickType(joinPoint);
    }
}
