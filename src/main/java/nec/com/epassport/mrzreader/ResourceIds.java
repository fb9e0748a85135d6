/*
 * Holds integer resource identifiers, grouped by kind into nested classes that the capture code
 * reads. Each nested class mixes two kinds of field: fields written as = 0 here are compile-time
 * constants that the compiler inlines at their use sites, while blank finals get their value in
 * the class's static initializer. Each static initializer ends by passing its class and two
 * numbers to NativeCore.evxx, except in StyleableResources, which fills its arrays after that
 * call.
 */
package nec.com.epassport.mrzreader;

import oiad.NativeCore;

public final class ResourceIds {

    public ResourceIds() {
    }

    /**
     * Titles and messages passed to getString by the error paths; the blank finals among them,
     * such as error and nfcBACfailed, are read at run time, so the first such read initializes
     * this class.
     */
    public static final class StringResources {
        static {
            camera_initialize_error = 0;
            error = 0;
            errorCode = 0;
            errorMessage = 0;
            exceptionFlashLight = 0;
            invalid_card = 0;
            invalid_license = 0;
            mrzFailed = 0;
            mrzscanfailed = 0;
            nfcBACfailed = 0;
            nfcDisable = 0;
            nfcFailed = 0;
            nfcNoAvailable = 0;
            nfcScanTimeOut = 0;
            no_information_given_error = 0;
            ocrScanTimeOut = 0;
            permission_failed = 0;
            NativeCore.evxx(ResourceIds.StringResources.class, 32050, 32074);
        }

        public StringResources() {
        }

        /**
         * Fields with an initializer are constant variables: uses elsewhere compile to the value 0
         * and do not cause this class to be initialized.
         */
        public static final int app_name = 0;
        public static final int do_not_remove_phone = 0;
        /**
         * errorCode and errorMessage resolve to the extra keys of error results in
         * BacFailedRunnable and ScanTimeoutTimer, so a caller must read those extras under the
         * same resolved strings.
         */
        public static final int error;
        public static final int errorCode;
        public static final int errorMessage;
        public static final int exceptionFlashLight;
        public static final int language = 0;
        public static final int permission_granted = 0;
        public static final int reading_hold_card_and_device = 0;
        public static final int mrzScanTimeOut = 0;
        public static final int ocrScanTimeOut;
        public static final int nfcScanTimeOut;
        public static final int camera_initialize_error;
        public static final int nfcNoAvailable;
        public static final int permission_failed;
        public static final int nfcDisable;
        public static final int place_phone_on_passport = 0;
        public static final int put_chip_near_to_device = 0;
        public static final int nfcFailed;
        public static final int mrzFailed;
        public static final int nfcBACfailed;
        public static final int no_information_given_error;
        public static final int invalid_card;
        public static final int invalid_license;
        public static final int mrzscanfailed;
    }

    /**
     * Attribute arrays and index fields for the two gif view styleables.
     */
    public static final class StyleableResources {
        static {
            GifTextureView_gifSource = 0;
            GifTextureView_isOpaque = 0;
            GifView_freezesAnimation = 0;
            GifView_loopCount = 0;
            // The arrays are assigned after the evxx call, so they are still null while that call
            // runs.
            NativeCore.evxx(ResourceIds.StyleableResources.class, 32044, 32047);
            GifTextureView = new int[]{2130969183, 2130969253};
            GifView = new int[]{2130969180, 2130969400};
            // An empty array rather than null, so code iterating it sees zero attributes.
            ViewfinderView = new int[0];
        }

        public StyleableResources() {
        }

        public static final int[] GifTextureView;
        public static final int[] GifView;
        public static final int GifTextureView_gifSource;
        public static final int GifTextureView_isOpaque;
        public static final int GifView_freezesAnimation;
        public static final int GifView_loopCount;
        public static final int[] ViewfinderView;

    }

    /**
     * Only preferences is read at run time; nfc_tech_filter is a constant 0.
     */
    public static final class XmlResources {
        static {
            preferences = 0;
            NativeCore.evxx(ResourceIds.XmlResources.class, 32048, 32049);
        }

        public XmlResources() {
        }

        public static final int nfc_tech_filter = 0;
        public static final int preferences;

    }

    /**
     * Both raw ids are constants, so this static initializer runs only when the class is
     * initialized by other means, such as creating an instance or loading it by reflection.
     */
    public static final class RawResources {
        static {
            NativeCore.evxx(ResourceIds.RawResources.class, 32075, 32076);
        }

        public RawResources() {
        }

        public static final int thaidg13 = 0;
        public static final int beep = 0;
    }

    /**
     * Menu ids for the capture and help items, both set in the static initializer.
     */
    public static final class MenuIds {
        static {
            capture = 0;
            help = 0;
            NativeCore.evxx(ResourceIds.MenuIds.class, 32077, 32078);
        }

        public MenuIds() {
        }

        public static final int capture;
        public static final int help;
    }

    /**
     * View ids and handler message codes; DecodeHandler compares message.what against
     * restart_preview, sendcamerabitmap and the ocr_decode and ocr_continuous_decode codes with
     * their succeeded and failed variants.
     */
    public static final class IdResources {
        static {
            TorchButton = 0;
            camera_button_view = 0;
            closeButton = 0;
            dob = 0;
            doc = 0;
            doe = 0;
            done_button = 0;
            help_contents = 0;
            image_view = 0;
            indeterminate_progress_indicator_view = 0;
            layout = 0;
            ocr_continuous_decode = 0;
            ocr_continuous_decode_failed = 0;
            ocr_continuous_decode_succeeded = 0;
            ocr_decode = 0;
            ocr_decode_failed = 0;
            ocr_decode_succeeded = 0;
            ocr_result_text_view = 0;
            preview_view = 0;
            quit = 0;
            read_epassport_error_message = 0;
            read_epassport_gif = 0;
            read_epassport_message = 0;
            read_passport_layout = 0;
            reading_epassport_inprogress = 0;
            reading_epassport_message = 0;
            restart_preview = 0;
            result_view = 0;
            sendcamerabitmap = 0;
            status_view_bottom = 0;
            status_view_top = 0;
            translation_text_view = 0;
            viewfinder_view = 0;
            // Constant fields such as decode, decode_failed and the _dob or _id variants are 0 at
            // every use site, whatever this call does.
            NativeCore.evxx(ResourceIds.IdResources.class, 32079, 32127);
        }

        public IdResources() {
        }

        public static final int TorchButton;
        public static final int camera_button_view;
        public static final int closeButton;
        public static final int source_language_text_view_label = 0;
        public static final int dob;
        public static final int doc;
        public static final int decode = 0;
        public static final int doe;
        public static final int done_button;
        public static final int decode_failed = 0;
        public static final int decode_succeeded = 0;
        public static final int source_language_text_view = 0;
        public static final int help_contents;
        public static final int image_view;
        public static final int indeterminate_progress_indicator_view;
        public static final int layout;
        public static final int preview_view;
        public static final int quit;
        public static final int restart_preview;
        public static final int result_view;
        public static final int sendcamerabitmap;
        public static final int status_view_bottom;
        public static final int status_view_top;
        public static final int translation_language_label_text_view = 0;
        public static final int translation_language_text_view = 0;
        public static final int translation_text_view;
        public static final int ocr_continuous_decode;
        public static final int ocr_continuous_decode_failed;
        public static final int ocr_continuous_decode_failed_dob = 0;
        public static final int ocr_continuous_decode_failed_exdate = 0;
        public static final int ocr_continuous_decode_failed_id = 0;
        public static final int ocr_continuous_decode_failed_name = 0;
        public static final int ocr_continuous_decode_succeeded;
        public static final int ocr_continuous_decode_succeeded_dob = 0;
        public static final int ocr_continuous_decode_succeeded_exdate = 0;
        public static final int ocr_continuous_decode_succeeded_id = 0;
        public static final int ocr_continuous_decode_succeeded_name = 0;
        /**
         * Both stopDecoding and quitSynchronously remove queued messages by these codes, so they
         * must stay distinct from other message codes for those removals to leave the rest queued.
         */
        public static final int ocr_decode;
        public static final int ocr_decode_failed;
        public static final int ocr_decode_succeeded;
        public static final int ocr_result_text_view;
        public static final int progress_small = 0;
        public static final int read_epassport_error_message;
        public static final int read_epassport_gif;
        public static final int read_epassport_message;
        public static final int read_passport_layout;
        public static final int reading_epassport_inprogress;
        public static final int reading_epassport_message;
        public static final int viewfinder_view;

    }

    /**
     * Drawable ids; FlashToggleListener reads ic_flash_on and ic_flash_off_white, both blank
     * finals set in the static initializer, while ic_flash_off is a constant 0.
     */
    public static final class DrawableResources {
        static {
            border = 0;
            ic_flash_off_white = 0;
            ic_flash_on = 0;
            id_overlay_with_portrait = 0;
            read_id = 0;
            NativeCore.evxx(ResourceIds.DrawableResources.class, 32128, 32148);
        }

        public DrawableResources() {
        }

        public static final int border;
        public static final int background = 0;
        public static final int background_pressed = 0;
        public static final int border_mrz = 0;
        public static final int border_success = 0;
        public static final int ic_flash_off_white;
        public static final int ic_flash_on;
        public static final int ic_flash_off = 0;
        public static final int id_overlay = 0;
        public static final int id_overlay_resize = 0;
        public static final int ic_launcher = 0;
        public static final int id_overlay_with_portrait;
        public static final int id_overlay_updated2 = 0;
        public static final int read_id;
        public static final int readepassport = 0;
        public static final int necap_ic_close = 0;
        public static final int readepassport_big = 0;
        public static final int shutter = 0;
        public static final int shutter_button = 0;
        public static final int shutter_pressed = 0;
        public static final int torch = 0;

    }

    /**
     * Color ids; only status_text and viewfinder_transparent are blank finals, and the rest are
     * constants 0.
     */
    public static final class ColorResources {
        static {
            status_text = 0;
            viewfinder_transparent = 0;
            NativeCore.evxx(ResourceIds.ColorResources.class, 32153, 32173);
        }

        public ColorResources() {
        }

        public static final int colorAccent = 0;
        public static final int colorPrimary = 0;
        public static final int colorPrimaryDark = 0;
        public static final int help_button_view = 0;
        public static final int help_view = 0;
        public static final int ocr_success_color = 0;
        public static final int result_minor_text = 0;
        public static final int result_text = 0;
        public static final int result_view = 0;
        public static final int status_top_text_background = 0;
        public static final int status_text;
        public static final int translation_text = 0;
        public static final int viewfinder_corners = 0;
        public static final int viewfinder_frame = 0;
        public static final int viewfinder_mask = 0;
        public static final int viewfinder_middle_mask = 0;
        public static final int viewfinder_transparent;
        public static final int white = 0;
        public static final int white_transparent = 0;
        public static final int white_transparent1 = 0;
        public static final int white_transparent2 = 0;
    }

    /**
     * All three dimension ids are constants, so reading them never initializes this class.
     */
    public static final class DimensionResources {
        static {
            NativeCore.evxx(ResourceIds.DimensionResources.class, 32149, 32151);
        }

        public DimensionResources() {
        }

        public static final int read_ePassport_message_margin = 0;
        public static final int reading_ePassport_message_margin = 0;
        public static final int nfc_instruction_text_size = 0;
    }

    /**
     * Ids of the OCR settings arrays; the engine mode, page segmentation and translation entries
     * are blank finals, and the others are constants.
     */
    public static final class OcrSettings {
        static {
            ocrenginemodes = 0;
            pagesegmentationmodes = 0;
            translationtargetiso6391_google = 0;
            translationtargetiso6391_microsoft = 0;
            translationtargetlanguagenames_google = 0;
            translationtargetlanguagenames_microsoft = 0;
            translators = 0;
            NativeCore.evxx(ResourceIds.OcrSettings.class, 32269, 32279);
        }

        public OcrSettings() {
        }

        public static final int capturemodes = 0;
        public static final int ocrenginemodes;
        public static final int iso6391 = 0;
        public static final int languagenames = 0;
        public static final int pagesegmentationmodes;
        public static final int iso6393 = 0;
        public static final int translationtargetiso6391_google;
        public static final int translationtargetiso6391_microsoft;
        public static final int translationtargetlanguagenames_google;
        public static final int translationtargetlanguagenames_microsoft;
        public static final int translators;
    }

    /**
     * Gif attribute ids, all constants 0, so reading them never initializes this class, as with
     * RawResources.
     */
    public static final class GifAttributes {
        static {
            NativeCore.evxx(ResourceIds.GifAttributes.class, 32265, 32268);
        }

        public GifAttributes() {
        }

        public static final int freezesAnimation = 0;
        public static final int loopCount = 0;
        public static final int gifSource = 0;
        public static final int isOpaque = 0;
    }
}
