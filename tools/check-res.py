#!/usr/bin/env python3
"""Checks the app's resources against src/main/java/com/app/shuyun:
1. every R.<type>.<name> the code names is in target/gen/com/app/shuyun/R.java (run after mvn compile);
2. every view id the code binds, looks up or sets through an adapter holder is in the layouts that code
   inflates (see LAYOUTS for holders, bindings and adapters that get their view from elsewhere), and each such
   view's XML class fits every type the code casts it to / binds it as."""
import re, os, sys, glob, subprocess, collections
BASE = os.path.dirname(os.path.abspath(__file__)) + '/..'
SRC = BASE + '/src/main/java/com/app/shuyun'
RES = BASE + '/src/main/res'
# files whose views come from layouts they do not name themselves
LAYOUTS = {
 'ui/base/BaseActivity.java': ['view_action_bar'],
 'ui/base/BaseCompatActivity.java': ['view_action_bar'],
 'ui/activity/BookDetailActivity.java': ['view_item_book_comment'],
 'ui/activity/BookDetailActivity_ViewBinding.java': ['activity_bookdetail'],
 'ui/activity/BookDownloadActivity_ViewBinding.java': ['activity_bookdown'],
 'ui/activity/BookDownloadActivity.java': ['view_item_downres'],
 'ui/activity/DiscoveryActivity.java': ['view_item_personal_comment'],
 'ui/activity/PostActivity.java': ['view_item_post_comment'],
 'ui/activity/PostInfoHolder.java': ['view_post_detail'],
 'ui/activity/PostInfoHolder_ViewBinding.java': ['view_post_detail'],
 'ui/activity/ReadResHolder.java': ['view_read_res', 'view_item_res'],
 'ui/activity/ReadSettingHolder.java': ['view_read_setting'],
 'ui/activity/ReadSpeechHolder.java': ['view_read_speech'],
 'ui/activity/ReadSpeechHolder_ViewBinding.java': ['view_read_speech'],
 'ui/activity/RegisterActivity_ViewBinding.java': ['avtivity_register'],
 'ui/activity/RegisterByCodeActivity_ViewBinding.java': ['avtivity_register2'],
 'ui/activity/ShudanEditorActivity.java': ['view_item_shudan_editor'],
 'ui/activity/ShudanHeadHolder.java': ['view_shudan_header'],
 'ui/activity/ShudanHeadHolder_ViewBinding.java': ['view_shudan_header'],
 'ui/activity/ShujiaActionDialog_ViewBinding.java': ['activity_shujia_actionsheet'],
 'ui/activity/UserInfoActivity_ViewBinding.java': ['activity_userinfo'],
 'ui/adapter/BBSListAdapter.java': ['view_item_bbslist'],
 'ui/adapter/LastPostAdapter.java': ['view_item_post_last'],
 'ui/fragmet/DiscoveryListPageFragment.java': ['view_item_personal_comment'],
 'ui/fragmet/FileCategoryFragment.java': ['view_item_file', 'view_item_folder'],
 'ui/fragmet/FileCategoryFragment_ViewBinding.java': ['fragment_file_category'],
 'ui/fragmet/FilterHeaderHolder.java': ['view_filter_header'],
 'ui/fragmet/FilterHeaderHolder_ViewBinding.java': ['view_filter_header'],
 'ui/fragmet/HistoryPageFragment.java': ['view_item_history'],
 'ui/fragmet/PersonalCommentFragment.java': ['view_item_personal_comment'],
 'ui/fragmet/PersonalFragment_ViewBinding.java': ['nav_fragment_personal'],
 'ui/fragmet/PersonalShujiaFragment.java': ['view_item_shujia_grid', 'view_item_shujia_list'],
 'ui/fragmet/ShequPostFragment.java': ['view_item_post'],
 'ui/fragmet/ShuchengHeaderHolder.java': ['view_shucheng_recyclerheader'],
 'ui/fragmet/ShuchengPageFragment.java': ['view_shucheng_parttitle'],
 'ui/fragmet/ShujiaHeaderHolder.java': ['view_shujai_header'],
 'ui/fragmet/ShujiaHeaderHolder_ViewBinding.java': ['view_shujai_header'],
 'ui/fragmet/ShujiaPageFragment.java': ['view_item_shujia_grid', 'view_item_shujia_list'],
 'ui/fragmet/ZuopinFragment_ViewBinding.java': ['view_item_zuopin'],
 'ui/activity/GuanyuActivity_ViewBinding.java': None,  # GuanyuActivity (a later screen) brings its layout
}
HELPER = {'setText': 'TextView', 'setTextColor': 'TextView', 'setImageResource': 'ImageView'}
HELPER_VIEW = ('setBackgroundRes', 'setVisible', 'setGone', 'addOnClickListener', 'addOnLongClickListener')
MOD = r'(?:(?:public|private|protected|static|final)\s+)*'

def strip(s):
    s = re.sub(r'/\*.*?\*/', lambda m: '\n' * m.group(0).count('\n'), s, flags=re.S)
    s = re.sub(r'"(?:\\.|[^"\\])*"', '""', s)
    return re.sub(r'//[^\n]*', '', s)

def requirements(src):
    """(id, type) pairs the code needs present in its layouts; type None means any view."""
    req = set()
    decl = dict((m.group(2), m.group(1)) for m in re.finditer(MOD + r'([A-Z][\w.]*)\s+(\w+)\s*[;=]', src))
    for m in re.finditer(r'@BindView\(\s*(?:value\s*=\s*)?R\.id\.(\w+)\s*\)\s*' + MOD + r'([\w.]+)', src):
        req.add((m.group(1), m.group(2)))
    for m in re.finditer(r'@BindViews\(\s*(?:value\s*=\s*)?\{([^}]*)\}\s*\)\s*' + MOD + r'List<([\w.]+)>', src):
        req.update((i, m.group(2)) for i in re.findall(r'R\.id\.(\w+)', m.group(1)))
    for m in re.finditer(r'@OnClick\(([^)]*)\)', src):
        req.update((i, None) for i in re.findall(r'R\.id\.(\w+)', m.group(1)))
    for m in re.finditer(r'findRequiredView\(\s*\w+\s*,\s*R\.id\.(\w+)', src):
        req.add((m.group(1), None))
    for m in re.finditer(r'(?:findRequiredViewAsType|castView)\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*""\s*,\s*([\w.]+)\.class', src):
        req.add((m.group(1), m.group(2)))
    for m in re.finditer(r'(?:(\w+)\s*=\s*)?(\(\s*([A-Z][\w.]*)\s*\)\s*\(?\s*)?(?:\w+\s*(?:\(\s*\))?\s*\.\s*)*(?:findViewById|getView|getViewByPosition)\(([^;]*?)R\.id\.(\w+)\s*\)', src):
        t = m.group(3)
        if not t and m.group(1):
            t = decl.get(m.group(1))
        req.add((m.group(5), t))
    for m in re.finditer(r'(\w+)\.add\(\s*\w+\.findViewById\(\s*R\.id\.(\w+)', src):
        mm = re.search(r'List<([\w.]+)>\s+' + m.group(1) + r'\b', src)
        req.add((m.group(2), mm.group(1) if mm else None))
    for m in re.finditer(r'\.(\w+)\(\s*R\.id\.(\w+)', src):
        if m.group(1) in HELPER: req.add((m.group(2), HELPER[m.group(1)]))
        elif m.group(1) in HELPER_VIEW: req.add((m.group(2), None))
    return req

def resolve(name, src, pkg):
    if '.' in name: return name
    m = re.search(r'import\s+([\w.]+\.' + name + r')\s*;', src)
    if m: return m.group(1)
    for p in ('android.widget.', 'android.view.'):
        if (p + name) in KNOWN or superchain(p + name): return p + name
    return pkg + '.' + name

KNOWN = {}
CP = None
def superchain(cls):
    """cls and its superclasses and interfaces, from javap over the build's class path."""
    if cls in KNOWN: return KNOWN[cls]
    KNOWN[cls] = set()
    out = subprocess.run(['javap', '-cp', CP, cls], capture_output=True, text=True).stdout
    m = re.search(r'(?:class|interface)\s+[\w.$]+(?:<.*?>)?\s*(?:extends\s+([\w.$]+)(?:<.*?>)?)?\s*(?:implements\s+([^{]*))?\{', out)
    if not m: return KNOWN[cls]
    res = {cls}
    for p in [m.group(1)] + (m.group(2) or '').split(','):
        p = re.sub(r'<.*', '', (p or '').strip())
        if p: res |= superchain(p) or {p}
    KNOWN[cls] = res
    return res

def layout_views(name, seen=()):
    """[(id, xml class)] of a layout, following <include>."""
    path = RES + '/layout/' + name + '.xml'
    if not os.path.exists(path) or name in seen: return []
    xml = open(path, encoding='utf-8').read()
    xml = re.sub(r'<!--.*?-->', '', xml, flags=re.S)
    out = []
    for m in re.finditer(r'<([\w.]+)((?:\s+[\w:]+\s*=\s*"[^"]*")*)\s*/?>', xml):
        tag, attrs = m.group(1), m.group(2)
        a = dict(re.findall(r'([\w:]+)\s*=\s*"([^"]*)"', attrs))
        vid = a.get('android:id', '').split('/')[-1] or None
        if tag == 'include':
            inc = layout_views(a['layout'].split('/')[-1], seen + (name,))
            if vid and inc: inc[0] = (vid, inc[0][1])
            out += inc
        elif tag not in ('merge', 'requestFocus'):
            cls = tag if '.' in tag else ('android.view.' + tag if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView') else
                   'android.webkit.WebView' if tag == 'WebView' else 'android.widget.' + tag)
            out.append((vid, cls))
    return out

def main():
    global CP
    errors = []
    rjava = open(BASE + '/target/gen/com/app/shuyun/R.java', encoding='utf-8').read()
    defined = collections.defaultdict(set)
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
        defined[m.group(1)] = set(re.findall(r'public static final int(?:\[\])? (\w+)\s*=', m.group(2)))
    cp = [BASE + '/target/classes'] + glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar'))
    CP = ':'.join(cp)
    files = sorted(glob.glob(SRC + '/**/*.java', recursive=True))
    checked = 0
    for f in files:
        rel = os.path.relpath(f, SRC)
        raw = open(f, encoding='utf-8').read()
        src = strip(raw)
        for t, n in sorted(set(re.findall(r'\bR\.(\w+)\.(\w+)', src))):
            if n not in defined.get(t, ()):
                errors.append('%s: R.%s.%s is not defined' % (rel, t, n))
        layouts = sorted(set(re.findall(r'R\.layout\.(\w+)', src)))
        extra = LAYOUTS.get(rel, [])
        if extra is None: continue
        layouts += extra
        views = collections.defaultdict(list)
        for l in layouts:
            for vid, cls in layout_views(l): views[vid].append((l, cls))
        pkg = re.search(r'package\s+([\w.]+)', raw).group(1)
        for vid, typ in sorted(requirements(src), key=lambda x: (x[0], x[1] or '')):
            if not views.get(vid):
                if layouts: errors.append('%s: id %s is in none of %s' % (rel, vid, ', '.join(layouts)))
                continue
            if typ is None: continue
            want = resolve(typ, raw, pkg)
            for l, cls in views[vid]:
                checked += 1
                if want not in superchain(cls):
                    errors.append('%s: %s in %s is %s, the code takes it as %s' % (rel, vid, l, cls, want))
    for e in errors: print(e)
    print('checked %d typed views in %d files: %d problem(s)' % (checked, len(files), len(errors)))
    return 1 if errors else 0

if __name__ == '__main__':
    sys.exit(main())
