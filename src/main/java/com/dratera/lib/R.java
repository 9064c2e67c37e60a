package com.dratera.lib;

public final class R {
  public static final class anim {
    public static final int push_down_in = 0x7f040011;
    public static final int push_down_out = 0x7f040012;
    public static final int push_left_in = 0x7f040013;
    public static final int push_left_out = 0x7f040014;
    public static final int push_right_in = 0x7f040015;
    public static final int push_right_out = 0x7f040016;
    public static final int push_up_in = 0x7f040017;
    public static final int push_up_out = 0x7f040018;
  }
  public static final class attr {
        public static final int adapterViewBackground = 0x7f010000;
        public static final int ptrHeaderBackground = 0x7f010001;
        public static final int ptrHeaderTextColor = 0x7f010002;
        public static final int ptrMode = 0x7f010003;
        public static final int header_layout = 0x7f010004;
        public static final int is_collapsable = 0x7f010005;
        public static final int itSrc = 0x7f010006;
        public static final int itText = 0x7f010007;
        public static final int textColor = 0x7f010008;
        public static final int textSize = 0x7f010009;
        public static final int imageSize = 0x7f01000a;
        public static final int tbIndicator = 0x7f01000b;
        public static final int tbMode = 0x7f01000c;
        public static final int tbDivider = 0x7f01000d;
        public static final int riv_corner_radius = 0x7f01000e;
        public static final int riv_border_width = 0x7f01000f;
        public static final int riv_border_color = 0x7f010010;
        public static final int riv_mutate_background = 0x7f010011;
        public static final int riv_oval = 0x7f010012;
        public static final int riv_tile_mode = 0x7f010013;
        public static final int riv_tile_mode_x = 0x7f010014;
        public static final int riv_tile_mode_y = 0x7f010015;
        public static final int collapsed_height = 0x7f010016;
        public static final int drag_scroll_start = 0x7f010017;
        public static final int max_drag_scroll_speed = 0x7f010018;
        public static final int float_background_color = 0x7f010019;
        public static final int remove_mode = 0x7f01001a;
        public static final int track_drag_sort = 0x7f01001b;
        public static final int float_alpha = 0x7f01001c;
        public static final int slide_shuffle_speed = 0x7f01001d;
        public static final int remove_animation_duration = 0x7f01001e;
        public static final int drop_animation_duration = 0x7f01001f;
        public static final int drag_enabled = 0x7f010020;
        public static final int sort_enabled = 0x7f010021;
        public static final int remove_enabled = 0x7f010022;
        public static final int drag_start_mode = 0x7f010023;
        public static final int drag_handle_id = 0x7f010024;
        public static final int fling_handle_id = 0x7f010025;
        public static final int click_remove_id = 0x7f010026;
        public static final int use_default_controller = 0x7f010027;
        public static final int numberPickerStyle = 0x7f010028;
        public static final int solidColor = 0x7f010029;
        public static final int selectionDivider = 0x7f01002a;
        public static final int selectionDividerHeight = 0x7f01002b;
        public static final int selectionDividersDistance = 0x7f01002c;
        public static final int internalMinHeight = 0x7f01002d;
        public static final int internalMaxHeight = 0x7f01002e;
        public static final int internalMinWidth = 0x7f01002f;
        public static final int internalMaxWidth = 0x7f010030;
        public static final int internalLayout = 0x7f010031;
        public static final int virtualButtonPressedDrawable = 0x7f010032;
    }
    public static final class color {
        public static final int app_background = 0x7f060003;
        public static final int dark = 0x7f060004;
        public static final int drop_text_focus = 0x7f060007;
        public static final int sel_color_dark_white = 0x7f060029;
        public static final int tab_highlight = 0x7f060005;
        public static final int title_drop = 0x7f060006;
        public static final int transparent = 0x7f060001;
        public static final int txt_green = 0x7f060000;
        public static final int white = 0x7f060002;
    }
    public static final class dimen {
        public static final int list_padding = 0x7f070001;
        public static final int shadow_width = 0x7f070002;
        public static final int shrink_move_size = 0x7f070004;
        public static final int slidingmenu_offset = 0x7f070000;
        public static final int title_height = 0x7f070003;
    }
    public static final class drawable {
        public static final int bg_poplist = 0x7f02000f;
        public static final int bg_poplist_item_focus = 0x7f020010;
        public static final int bg_search = 0x7f02001c;
        public static final int drop_arrow = 0x7f02003e;
        public static final int information_placeholder = 0x7f020054;
        public static final int item_background_holo_dark = 0x7f020057;
        public static final int item_background_holo_light = 0x7f020058;
        public static final int line_category = 0x7f02005a;
        public static final int list_focused_holo = 0x7f020060;
        public static final int list_longpressed_holo = 0x7f020061;
        public static final int list_pressed_holo_dark = 0x7f020062;
        public static final int list_pressed_holo_light = 0x7f020063;
        public static final int list_selector_background_transition_holo_dark = 0x7f020064;
        public static final int list_selector_background_transition_holo_light = 0x7f020065;
        public static final int list_selector_disabled_holo_dark = 0x7f020066;
        public static final int list_selector_disabled_holo_light = 0x7f020067;
        public static final int loading = 0x7f020068;
        public static final int loading_album = 0x7f020069;
        public static final int np_numberpicker_selection_divider = 0x7f020099;
        public static final int progress_album = 0x7f02009d;
        public static final int progress_m = 0x7f0200a0;
        public static final int search_icon = 0x7f0200a5;
        public static final int sel_bg_popitem = 0x7f0200b0;
        public static final int shadow = 0x7f0200c3;
        public static final int shadowright = 0x7f0200c4;
        public static final int tab_ind_for_three = 0x7f020141;
        public static final int tabbar_left = 0x7f02014a;
        public static final int tabbar_right = 0x7f02014b;
    }
    public static final class id {
        public static final int arg1 = 0x7f09002b;
        public static final int arg2 = 0x7f09002c;
        public static final int arg3 = 0x7f09002d;
        public static final int auto_complete = 0x7f090021;
        public static final int avg = 0x7f090044;
        public static final int base_tabpage_pulllist = 0x7f090011;
        public static final int base_tabpage_section_pulllist = 0x7f090012;
        public static final int both = 0x7f090041;
        public static final int btn_search = 0x7f090023;
        public static final int btn_voice = 0x7f090022;
        public static final int chat_edit = 0x7f090013;
        public static final int checknetrow_label = 0x7f090008;
        public static final int clamp = 0x7f090047;
        public static final int clickRemove = 0x7f09004a;
        public static final int custom_titile = 0x7f09001c;
        public static final int first_view = 0x7f090029;
        public static final int flingRemove = 0x7f09004b;
        public static final int frag_container = 0x7f09001e;
        public static final int gallery = 0x7f090083;
        public static final int gallery_action = 0x7f090086;
        public static final int gallery_back = 0x7f090085;
        public static final int galleryimage = 0x7f09001f;
        public static final int galleryprogress = 0x7f0900b1;
        public static final int gallerysimage = 0x7f0900b0;
        public static final int group_list_view_type = 0x7f090014;
        public static final int history_item_content = 0x7f0900cd;
        public static final int iconViewMain = 0x7f09000d;
        public static final int icon_view_icon = 0x7f090015;
        public static final int imageFileNameInImageView = 0x7f090000;
        public static final int imageFileNameInLoading = 0x7f090002;
        public static final int imageSizeInImageView = 0x7f090001;
        public static final int invalidResId = 0x7f090003;
        public static final int iv_preview_error = 0x7f090019;
        public static final int iv_preview_thumb = 0x7f090018;
        public static final int menu_frame = 0x7f0900ad;
        public static final int menu_frame_two = 0x7f0900ae;
        public static final int messageArrow = 0x7f090007;
        public static final int messageIcon = 0x7f090006;
        public static final int mirror = 0x7f090048;
        public static final int navigation = 0x7f090084;
        public static final int np__decrement = 0x7f09002f;
        public static final int np__increment = 0x7f09002e;
        public static final int np__numberpicker_input = 0x7f0900af;
        public static final int onDown = 0x7f09004c;
        public static final int onLongPress = 0x7f09004d;
        public static final int onMove = 0x7f09004e;
        public static final int person_text = 0x7f090010;
        public static final int prg_preview = 0x7f090017;
        public static final int pullDownFromTop = 0x7f090042;
        public static final int pullRefreshAbsListView = 0x7f090004;
        public static final int pullUpFromBottom = 0x7f090043;
        public static final int pull_list_root = 0x7f0900be;
        public static final int pull_to_refresh_image = 0x7f0900bd;
        public static final int pull_to_refresh_progress = 0x7f0900b9;
        public static final int pull_to_refresh_text = 0x7f0900bb;
        public static final int pull_to_refresh_updatetime = 0x7f0900bc;
        public static final int repeat = 0x7f090049;
        public static final int scroll_frag_float_header = 0x7f090024;
        public static final int scroll_frag_normal_container = 0x7f090028;
        public static final int scroll_frag_tab_footer = 0x7f090027;
        public static final int scroll_frag_tab_header = 0x7f090026;
        public static final int scroll_list_header = 0x7f090025;
        public static final int search_history_item_id = 0x7f0900cc;
        public static final int searchbar = 0x7f090020;
        public static final int second_view = 0x7f09002a;
        public static final int selectedUsersContainer = 0x7f090009;
        public static final int tab0 = 0x7f090039;
        public static final int tab1 = 0x7f090030;
        public static final int tab2 = 0x7f090031;
        public static final int tab3 = 0x7f090032;
        public static final int tab4 = 0x7f090033;
        public static final int tab5 = 0x7f090034;
        public static final int tab6 = 0x7f090035;
        public static final int tab7 = 0x7f090036;
        public static final int tab8 = 0x7f090037;
        public static final int tab9 = 0x7f090038;
        public static final int tab_bar = 0x7f09000e;
        public static final int tab_container = 0x7f09000f;
        public static final int tabpage_mask = 0x7f090005;
        public static final int tileButton = 0x7f09000a;
        public static final int tileIcon = 0x7f09000c;
        public static final int tileText = 0x7f09000b;
        public static final int title_arrow = 0x7f09001b;
        public static final int title_drop_arrow = 0x7f09001d;
        public static final int title_text = 0x7f09001a;
        public static final int title_text_container = 0x7f090101;
        public static final int titlebar_image_left_layout = 0x7f0900ff;
        public static final int titlebar_image_right_layout = 0x7f090100;
        public static final int titledes = 0x7f090087;
        public static final int topic_header = 0x7f090102;
        public static final int topic_icon = 0x7f090104;
        public static final int topic_page = 0x7f090106;
        public static final int topic_swipe = 0x7f090103;
        public static final int topic_title = 0x7f090105;
        public static final int tv_selected_group = 0x7f090016;
        public static final int wrap = 0x7f090045;
        public static final int wrap_fill = 0x7f090046;
    }
    public static final class integer {
        public static final int fling_divider = 0x7f080001;
        public static final int num_cols = 0x7f080000;
    }
    public static final class layout {
        public static final int base_tabpage = 0x7f030005;
        public static final int base_tabpage_list = 0x7f030006;
        public static final int base_tabpage_tabtitle = 0x7f030007;
        public static final int base_tabpage_title = 0x7f030008;
        public static final int free_image_viewer = 0x7f030017;
        public static final int menu_frame = 0x7f030023;
        public static final int menu_frame_two = 0x7f030024;
        public static final int number_picker_with_selector_wheel = 0x7f030025;
        public static final int picnews_item = 0x7f030026;
        public static final int pull_to_refresh_grid = 0x7f03002a;
        public static final int pull_to_refresh_header = 0x7f03002b;
        public static final int pull_to_refresh_list = 0x7f03002c;
        public static final int pull_to_refresh_scroll = 0x7f03002d;
        public static final int pull_to_refresh_scrollgrid = 0x7f03002e;
        public static final int pull_to_refresh_scrolllist = 0x7f03002f;
        public static final int pull_to_refresh_section_list = 0x7f030030;
        public static final int search_history_item = 0x7f030035;
        public static final int titlebar_with_image = 0x7f030046;
        public static final int titlebar_with_pop = 0x7f030047;
        public static final int titlebar_with_tab = 0x7f030048;
        public static final int topic_header = 0x7f030049;
    }
    public static final class raw {
        public static final int ormlite_config_load_new = 0x7f050001;
    }
    public static final class string {
        public static final int freeimage_back = 0x7f0a0004;
        public static final int freeimage_save = 0x7f0a0005;
        public static final int network_error = 0x7f0a0006;
        public static final int pull_down_to_refresh_pull_label = 0x7f0a0000;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0003;
        public static final int pull_to_refresh_release_label = 0x7f0a0002;
        public static final int pull_up_to_refresh_pull_label = 0x7f0a0001;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0000;
        public static final int AppTheme = 0x7f0b0001;
        public static final int info_progress = 0x7f0b0003;
        public static final int middle_progress = 0x7f0b0002;
        public static final int title_common = 0x7f0b0004;
        public static final int title_drop = 0x7f0b0005;
        public static final int NPWidget = 0x7f0b0006;
        public static final int NPWidget_NumberPicker = 0x7f0b0007;
        public static final int NPWidget_Holo_NumberPicker = 0x7f0b0008;
        public static final int NPWidget_Holo_Light_NumberPicker = 0x7f0b0009;
    }
    public static final class styleable {
        public static final int[] DragSortListView = {
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021,
            0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026, 0x7f010027
        };
        public static final int[] ImageText = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a
        };
        public static final int[] NumberPicker = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030,
            0x7f010031, 0x7f010032
        };
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
        };
        public static final int[] RoundedImageView = {
            0x0101011d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015
        };
        public static final int[] SectionHeader = {
            0x7f010004, 0x7f010005
        };
        public static final int[] TabBar = {
            0x7f01000b, 0x7f01000c, 0x7f01000d
        };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int ImageText_itSrc = 0;
        public static final int ImageText_itText = 1;
        public static final int ImageText_textColor = 2;
        public static final int ImageText_textSize = 3;
        public static final int ImageText_imageSize = 4;
        public static final int NumberPicker_selectionDivider = 1;
        public static final int NumberPicker_selectionDividerHeight = 2;
        public static final int NumberPicker_selectionDividersDistance = 3;
        public static final int NumberPicker_internalMinHeight = 4;
        public static final int NumberPicker_internalMaxHeight = 5;
        public static final int NumberPicker_internalMinWidth = 6;
        public static final int NumberPicker_internalMaxWidth = 7;
        public static final int NumberPicker_internalLayout = 8;
        public static final int NumberPicker_virtualButtonPressedDrawable = 9;
        public static final int NumberPicker_solidColor = 0;
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrMode = 3;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_riv_border_color = 3;
        public static final int RoundedImageView_riv_border_width = 2;
        public static final int RoundedImageView_riv_corner_radius = 1;
        public static final int RoundedImageView_riv_mutate_background = 4;
        public static final int RoundedImageView_riv_oval = 5;
        public static final int RoundedImageView_riv_tile_mode = 6;
        public static final int RoundedImageView_riv_tile_mode_x = 7;
        public static final int RoundedImageView_riv_tile_mode_y = 8;
        public static final int SectionHeader_header_layout = 0;
        public static final int SectionHeader_is_collapsable = 1;
        public static final int TabBar_tbIndicator = 0;
        public static final int TabBar_tbMode = 1;
        public static final int TabBar_tbDivider = 2;
    }
}
