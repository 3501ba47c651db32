package torderel.com.commentcy;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class attr {
        public static final int layout_empty = 2130772280;
        public static final int layout_error = 2130772282;
        public static final int layout_progress = 2130772281;
		public static final int recyclerClipToPadding = 2130772283;
        public static final int recyclerPadding = 2130772284;
        public static final int recyclerPaddingBottom = 2130772286;
        public static final int recyclerPaddingLeft = 2130772287;
        public static final int recyclerPaddingRight = 2130772288;
        public static final int recyclerPaddingTop = 2130772285;
		public static final int scrollbarStyle = 2130772289;
        public static final int scrollbars = 2130772290;
	}
	public static final class color {
		/** 
           @color/colorAccent
        */
        public static final int colorAccent=2131558425;
		/** 
           @color/colorPrimary
        */
        public static final int colorPrimary=2131558426;
		/** 
           @color/colorPrimaryDark
        */
        public static final int colorPrimaryDark=2131558427;
	}
	public static final class dimen {
		/** 
           @dimen/activity_horizontal_margin
        */
        public static final int activity_horizontal_margin=2131296280;
		/** 
           @dimen/activity_vertical_margin
        */
        public static final int activity_vertical_margin=2131296343;
	}
	public static final class drawable {
        public static final int comment_btn_bg=2130837634;
        public static final int editbg=2130837656;
	}
	public static final class id {
        public static final int attache=2131689907;

        public static final int content=2131689557;
        public static final int id=2131689915;
        public static final int nextPage=2131689756;

        public static final int nickname=2131689746;
        public static final int repliesList=2131689914;
        public static final int scoreRadio=2131689901;
        public static final int submit=2131689789;

        public static final int time=2131689749;

        public static final int anonymous=2131689755;
        public static final int avater=2131689745;
        public static final int commentList=2131689753;
        public static final int comment_bar=2131689900;
        public static final int like=2131689747;
        public static final int post=2131689754;
        public static final int recyclerView=2131689743;
        public static final int reply=2131689751;
        public static final int error = 2131689559;
        public static final int empty = 2131689558;
        public static final int progress = 2131689817;
        public static final int none=2131689498;
        public static final int outsideOverlay=2131689545;
        public static final int outsideInset = 2131689544;
        public static final int vertical = 2131689547;
        public static final int pager = 2131689638;
        public static final int pager_title_strip = 2131689653;
        public static final int horizontal = 2131689546;
        public static final int insideOverlay = 2131689543;
        public static final int ptr_layout = 2131689847;
        public static final int insideInset = 2131689542;
        public static final int loginweibo = 2131689849;
        public static final int loginqq = 2131689850;
        public static final int loginsohu = 2131689851;
        public static final int loginsso = 2131689852;
        public static final int appUserName = 2131689719;
        public static final int textView1 = 2131689718;
        public static final int textView2 = 2131689720;
        public static final int appPassword = 2131689721;
        public static final int appLogin = 2131689722;
        public static final int webview = 2131689934;
        public static final int radio0=2131689902;
        public static final int radio1=2131689903;
        public static final int radio2=2131689904;
        public static final int radio3=2131689905;
        public static final int radio4=2131689906;
    }
	public static final class layout {
        /** 
           @layout/activity_cy
          */
        public static final int activity_cy=2130968608;
        /** 
           @layout/comment_item
          */
        public static final int comment_item=2130968632;
        /** 
           @layout/comment_list
          */
        public static final int comment_list=2130968633;
        /** 
           @layout/comment_list_header
          */
        public static final int comment_list_header=2130968634;
        /** 
           @layout/error
          */
        public static final int error=2130968658;
        /** 
           @layout/login
          */
        public static final int login=2130968693;
        /** 
           @layout/reply_item
          */
        public static final int reply_item=2130968745;
        /** 
           @layout/replies
          */
        public static final int replies=2130968743;

        public static final int view_nomore=2130968779;
        public static final int view_progress = 2130968781;
        public static final int view_more=2130968778;
        public static final int app_login_layout=2130968622;
        public static final int view_empty=2130968777;
        public static final int layout_progress_recyclerview = 2130968690;
        public static final int post_comment=2130968741;
        public static final int reply_header=2130968744;
        public static final int fragment_message = 2130968665;
        public static final int toolbar_demo = 2130968760;
    }

	public static final class mipmap {
        public static final int defaultavater = 2130903054;
        public static final int ic_launcher = 2130903055;
        public static final int write_hint = 2130903058;
    }
	
	public static final class string {

        public static final int app_name=2131230808;
    }
	public static final class styleable {
		/**  Contains the EasyRecyclerView   attributes. 
         */
        public static final int[] EasyRecyclerView={ 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288, 2130772289, 2130772290 };
        public static final int EasyRecyclerView_layout_empty=0;
        public static final int EasyRecyclerView_layout_error=2;
        public static final int EasyRecyclerView_layout_progress=1;
        public static final int EasyRecyclerView_recyclerClipToPadding=3;
        public static final int EasyRecyclerView_recyclerPadding=4;
        public static final int EasyRecyclerView_recyclerPaddingBottom=6;
        public static final int EasyRecyclerView_recyclerPaddingLeft=7;
        public static final int EasyRecyclerView_recyclerPaddingRight=8;
        public static final int EasyRecyclerView_recyclerPaddingTop=5;
        public static final int EasyRecyclerView_scrollbarStyle=9;
        public static final int EasyRecyclerView_scrollbars=10;
	}

	public static final class style {
        public static final int myDialogTheme = 2131362218;
    }
}
