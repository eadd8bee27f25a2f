#!/usr/bin/env python3
"""Build upkeep (not run by CI). Lists the image views of the layouts (ImageView, ImageButton and their subclasses)
and, for each that has no src/background in the layout, whether the code that inflates or binds the layout gives it
an image (setImage*/setBackground*/an image loader on that view, found through its id) and where. With --apply,
each image view that the code never fills gets a placeholder drawable: one added android:src line.
Usage: image-placeholders.py [--apply] [layout.xml ...]   (no files: every layout in src/main/res/layout)
Output, tab-separated: layout, id, class, state (src = has an image in the layout; filled; placeholder), where/drawable."""
import os, re, sys, glob, functools
ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
os.chdir(ROOT)
LAYOUTS = 'src/main/res/layout'
# library classes that extend ImageView (their sources are not in the tree)
IMAGE_BASES = {'ImageView', 'AppCompatImageView', 'ImageButton', 'AppCompatImageButton',
               'CircleImageView', 'RoundedImageView', 'PhotoView'}
# placeholder by the words of the id (first match): a drawable that the code already names where one fits, else one
# of the shapes ic_placeholder_* (check: a selector that tells selected from not; arrow: an arrow or "more")
PLACEHOLDERS = [
    (r'\bback|\bfanhui\b|\breturn\b', 'btn_back'),
    (r'share', 'navbar_btn_share'),
    (r'collect|\bfav', 'navbar_btn_collect'),
    (r'\b(?:close|cancel|delete|del|clear|remove)\b', 'explore_location_cancel'),
    (r'\b(?:check|checkbox|select|switch|switchbtn)\b', 'ic_placeholder_check'),
    (r'\b(?:down|expand|drop|unfold|download)\b', 'iconfont_downgrey'),
    (r'\b(?:arrow|right|more|next|pre|prev|enter|go|into|jump)\b', 'ic_placeholder_arrow'),
    (r'avatar|\bhead\b|portrait', 'img_default_avatar'),
    (r'\b(?:phone|tel|call)\b', 'plan_icon_telephone'),
    (r'\b(?:location|address|map|local|position)\b', 'icon_coordinate'),
    (r'\b(?:play|video)\b', 'video_click_play_selector'),
    (r'\b(?:cover|pic|img|image|photo|picture|banner|bg|poster|thumb)\b', 'img_placeholder_small'),
]
DEFAULT = 'ic_placeholder_icon'
FILL_CALL = r'(?:setImage(?!Matrix|ClickListener|Listener)\w*|setBackground\w*|set\w*(?:Image|Url|Path|Avatar|Drawable|Bitmap)\w*|load\w*|display\w*)'

def code_files():
    out = {}
    for f in glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('src/main/java/**/*.kt', recursive=True) \
            + glob.glob('stubs/**/*.java', recursive=True):
        t = open(f, encoding='utf-8', errors='replace').read()
        t = re.sub(r'/\*.*?\*/', lambda m: re.sub(r'[^\n]', ' ', m.group(0)), t, flags=re.S)
        t = re.sub(r'(?m)(^|[^:"])//.*$', r'\1', t)
        out[f] = t
    return out

CODE = code_files()
LAYOUT_REFS, ID_REFS, CLASSES, SUPER = {}, {}, {}, {}
for f, t in CODE.items():
    LAYOUT_REFS[f] = set(re.findall(r'\bR\.layout\.(\w+)', t)) | set(re.findall(r'synthetic\.main\.(\w+)', t))
    ID_REFS[f] = set(re.findall(r'\bR\.id\.(\w+)', t))
    for m in re.finditer(r'\b(?:class|object)\s+(\w+)([^{;]*)', t):
        CLASSES.setdefault(m.group(1), set()).add(f)
        e = re.search(r'\bextends\s+([\w.]+)', m.group(2)) or re.search(r':\s*([\w.]+)\s*\(', m.group(2))
        if e:
            SUPER.setdefault(f, set()).add(e.group(1).split('.')[-1])
SUBS = {}
for f, sups in SUPER.items():
    for s in sups:
        for g in CLASSES.get(s, ()):
            SUBS.setdefault(g, set()).add(f)
WORDS = {f: set(re.findall(r'\b[A-Z]\w+', t)) for f, t in CODE.items()}

def closure(start, edges):
    seen, todo = set(start), list(start)
    while todo:
        for g in edges(todo.pop()):
            if g not in seen:
                seen.add(g); todo.append(g)
    return seen

def supers(f):
    return {g for s in SUPER.get(f, ()) for g in CLASSES.get(s, ())}

def is_image_class(tag, seen=()):
    name = tag.split('.')[-1]
    if name in IMAGE_BASES:
        return True
    if '.' not in tag or tag in seen:
        return False
    for root in ('src/main/java', 'stubs'):
        p = os.path.join(root, tag.replace('.', '/') + '.java')
        if os.path.exists(p):
            m = re.search(r'class\s+' + name + r'\b[^{]*?\bextends\s+([\w.]+)', CODE.get(p, ''))
            if m:
                sup = m.group(1)
                imp = re.search(r'import\s+([\w.]+\.' + re.escape(sup.split('.')[-1]) + r')\s*;', CODE[p])
                full = sup if '.' in sup else (imp.group(1) if imp else tag.rsplit('.', 1)[0] + '.' + sup)
                return is_image_class(full, seen + (tag,))
    return False

INCLUDED_BY = {}
for p in glob.glob(LAYOUTS + '/*.xml'):
    for c in re.findall(r'@layout/(\w+)', open(p, encoding='utf-8').read()):
        INCLUDED_BY.setdefault(c, set()).add(os.path.basename(p)[:-4])

WIDE = set()  # those and the files that name their classes
LINE = set()  # the layout's files, their superclasses and subclasses: where a base class's field may be filled

def subclasses(fs):
    return set(fs) | (closure(fs, lambda x: SUBS.get(x, ())) & LINE)

def related(layout):
    """(files that inflate/bind the layout or a layout that includes it, with their superclasses;
    those and their subclasses and the files that name their classes, for the use of a variable)"""
    lays = closure([layout], lambda l: INCLUDED_BY.get(l, ()))
    f0 = {f for f, refs in LAYOUT_REFS.items() if refs & lays}
    f1 = closure(f0, supers)
    names = {c for c, fs in CLASSES.items() if fs & f0 and len(fs) == 1}  # a name declared once tells its file
    named = {g for f in f0 for w in WORDS[f] if len(CLASSES.get(w, ())) == 1 for g in CLASSES[w]}
    LINE.clear()
    LINE.update(f1 | named | closure(f0, lambda f: SUBS.get(f, ())))
    WIDE.clear()
    WIDE.update(set(LINE) | {f for f, w in WORDS.items() if w & names})
    return f1 | named, set(WIDE)

def line_of(f, pos):
    return '%s:%d' % (os.path.relpath(f, 'src/main/java') if f.startswith('src/') else f, CODE[f].count('\n', 0, pos) + 1)

def callee(t, pos):
    """(name, index of the argument, position of '(') of the call whose argument list holds position pos."""
    depth, i, arg = 0, pos + 1, 0
    while i > 0 and pos - i < 3000:
        i -= 1
        c = t[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None
                m = re.search(r'((?:new\s+)?[\w.]+)\s*(?:<[\w<>, ?]*>)?\s*$', t[max(0, i - 200):i])
                return (m.group(1), arg - (1 if t[pos] == ',' else 0), i) if m else None
            depth -= 1
        elif c == ',' and depth == 0:
            arg += 1
        elif c == ';' and depth == 0:
            return None
    return None

def body(t, pos):
    """(start, end) of the brace block that opens at or after pos."""
    i = t.index('{', pos)
    depth = 0
    for j in range(i, len(t)):
        depth += {'{': 1, '}': -1}.get(t[j], 0)
        if depth == 0:
            return i, j
    return i, len(t)

@functools.lru_cache(maxsize=None)
def definitions(name):
    """(file, start, end, parameter names) of the methods and constructors called name."""
    out = []
    name = name.split('.')[-1].replace('new ', '').strip()
    for f, t in CODE.items():
        if name not in t:
            continue
        for m in re.finditer(r'(?<![\w.])(?:fun\s+)?' + re.escape(name) + r'\s*\(([^()]*(?:\([^()]*\)[^()]*)*)\)\s*(?::\s*[\w.<>?]+\s*)?(?:throws[\w\s.,]+)?\{', t):
            if re.search(r'(?:\bnew|[=.!(,]|return|\bcase)\s*$', t[max(0, m.start() - 30):m.start()]):
                continue
            params = [re.sub(r'@\w+\s*', '', q).strip() for q in re.split(r',(?![^<]*>)', m.group(1))]
            names = [re.match(r'(\w+)\s*:', q) or re.search(r'(\w+)\s*$', q) for q in params]  # Kotlin name: T, Java T name
            names = [n.group(1) if n else '' for n in names]
            s0, s1 = body(t, m.end() - 1)
            out.append((f, s0, s1, names))
    return out

NOT_FILLING = r'(?i)^(?:switch|if|while|for|synchronized|return|catch)$|setOnClickListener|addView|removeView|setVisibility|startAnimation|setTag|equals|ofFloat|animate|setAnimation|getLocation|isShown|TouchDelegate|println|\blog\b|\.[dei]$|showAsDropDown|setSpan|indexOf|setAlpha|fitStatusBar|UMImage|contains'

def var_filled(v, scopes, depth=0, qualified=False):
    """Where variable v is given an image within scopes [(file, start, end)]: a fill call on it, or on what it is
    handed to (a field, a collection, a method's parameter, followed a few steps)."""
    if depth > 4:
        return None
    pre = r'(?<=\.)' if qualified else r'(?<![\w$])'
    name = re.escape(v)
    for f, s0, s1 in scopes:
        t = CODE[f]
        seg = t[s0:s1]
        if v not in seg:
            continue
        m = re.search(pre + name + r'\s*(?:!!|\?)?\s*(?:\.\s*get\s*\([^;()]*\)\s*)?\.\s*' + FILL_CALL + r'\s*\(', seg)
        if m:
            return line_of(f, s0 + m.start())
        for m in re.finditer(r'for\s*\(\s*(?:final\s+)?[\w.<>]+\s+(\w+)\s*:\s*' + name + r'\s*\)|for\s*\(\s*(\w+)\s+in\s+' + name + r'\b', seg):
            r = var_filled(m.group(1) or m.group(2), [(f, s0 + m.end(), s1)], depth + 1)
            if r:
                return r
        for m in re.finditer(r'(?<![\w$.])(?:this\.)?(\w+)\s*=\s*' + pre + name + r'\s*;', seg):
            r = var_filled(m.group(1), [(f, 0, len(t))] + [(g, 0, len(CODE[g])) for g in subclasses([f]) - {f}], depth + 1)
            if r:
                return r
        for m in re.finditer(r'\breturn\s+(?:[\w$]+\.)?' + name + r'\s*;', seg):
            g = [d for d in re.findall(r'(\w+)\s*\([^()]*\)\s*(?::\s*[\w.<>?]+\s*)?\{', t[:s0 + m.start()])
                 if d not in ('if', 'for', 'while', 'switch', 'catch', 'synchronized')]
            use = g and re.compile(r'\b' + g[-1] + r'\s*\([^;()]*\)\s*(?:!!|\?)?\.\s*' + FILL_CALL + r'\s*\(')
            for h in sorted(LINE | WIDE) if use else ():
                u = use.search(CODE[h])
                if u:
                    return line_of(f, s0 + m.start()) + ' -> ' + line_of(h, u.start())
        for m in re.finditer(r'[(,]\s*(?:\(\s*\w+\s*\)\s*)?' + (r'(?:[\w$]+\.)+' if qualified else r'(?:[\w$]+\.)*') + name + r'\s*[,)]', seg):
            c = callee(t, s0 + m.start())
            if not c or re.search(NOT_FILLING, c[0]):
                continue
            if re.search(r'(?i)' + FILL_CALL + r'$|into$|display|Glide|ImageLoader|Avatar|Image$', c[0]):
                return line_of(f, s0 + m.start()) + ' (%s)' % c[0]
            if c[0].endswith('.add') or c[0].endswith('.put'):
                coll = re.search(r'(\w+)\.(?:add|put)$', c[0])
                r = coll and var_filled(coll.group(1), [(f, 0, len(t))], depth + 1)
            else:
                r = None
                for g, b0, b1, params in definitions(c[0]):
                    if c[1] < len(params) and params[c[1]]:
                        r = var_filled(params[c[1]], [(g, b0, b1)], depth + 1)
                        if r:
                            break
            if r:
                return line_of(f, s0 + m.start()) + ' -> ' + r
    return None

def filled(vid, near, wide):
    """Where the code gives the view with id vid an image (None if nowhere)."""
    rid = r'\bR\.id\.' + vid + r'\b'
    names = {}
    for f in sorted(near):
        t = CODE[f]
        synthetic = re.search(r'synthetic\.main\.', t)
        if vid not in ID_REFS[f] and not synthetic:
            continue
        for st in re.finditer(r'[^;{}]*' + rid + r'[^;{}]*', t):
            s = st.group(0)
            assign = re.search(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=(?!=)[^=]*' + rid, s)
            if re.search(r'\b(?:' + FILL_CALL + r'|into)\s*\(', s) and not re.match(r'\s*case\b', s) and not assign:
                return line_of(f, st.start() + len(s) - len(s.lstrip()))
            if re.search(rid + r'\s*\)\s*\)?\s*\.\s*' + FILL_CALL + r'\s*\(', s):
                return line_of(f, st.start())
            if assign:
                names.setdefault(assign.group(1), set()).add(f)
            elif re.search(r'\{[^}]*' + rid, t[max(0, st.start() - 200):st.end() + 1]) and re.search(r'\[\]|arrayOf|intArrayOf', t[max(0, st.start() - 200):st.end()]):
                return line_of(f, st.start()) + ' (id array)'
        if synthetic:
            names.setdefault(vid, set()).add(f)
    for v, fs in sorted(names.items()):
        own = subclasses(fs)
        r = var_filled(v, [(f, 0, len(CODE[f])) for f in sorted(own)]) \
            or var_filled(v, [(f, 0, len(CODE[f])) for f in sorted(wide - own)], qualified=True)
        if r:
            return r
    return None

DRAWABLES = {os.path.splitext(f)[0] for f in os.listdir('src/main/res/drawable')}

def placeholder(vid):
    """The drawable named as the id (less its iv_ prefix), else the first of PLACEHOLDERS that its words match."""
    vid = vid or ''
    for d in (vid, re.sub(r'^(?:iv|img|image)_', '', vid)):
        if d in DRAWABLES:
            return d
    words = re.sub(r'([a-z0-9])([A-Z])', r'\1_\2', vid).lower().split('_')
    while len(words) > 1 and words[0] in ('iv', 'img', 'image', 'm'):
        words.pop(0)
    for pat, d in PLACEHOLDERS:
        if re.search(pat, ' '.join(words)):
            return d
    return DEFAULT

def views(path):
    text = open(path, encoding='utf-8').read()
    for m in re.finditer(r'<([\w.]+)(\s[^>]*?)?(/?)>', text, re.S):
        if is_image_class(m.group(1)):
            attrs = m.group(2) or ''
            i = re.search(r'android:id="@(?:\+)?id/(\w+)"', attrs)
            has = re.search(r'(?:android:src|app:srcCompat|android:background)="(?!@null"|@android:color/transparent")', attrs)
            yield m, m.group(1), i.group(1) if i else None, bool(has)

def add_src(text, m, drawable):
    """Adds one android:src line after the tag's id line (or its first line); inside a one-line tag, the attribute."""
    line = 'android:src="@drawable/%s"' % drawable
    lines = m.group(0).split('\n')
    if len(lines) == 1:
        new = re.sub(r'\s*/?>$', lambda e: ' ' + line + e.group(0), lines[0], count=1)
    else:
        k = next((j for j, l in enumerate(lines) if 'android:id=' in l), 0)
        lines.insert(min(k + 1, len(lines) - 1), re.match(r'\s*', lines[1]).group(0) + line)
        new = '\n'.join(lines)
    return text[:m.start()] + new + text[m.end():]

def main(argv):
    apply = '--apply' in argv
    files = [a for a in argv if a != '--apply'] or sorted(glob.glob(LAYOUTS + '/*.xml'))
    counts = {}
    for path in files:
        if not os.path.exists(path):
            path = os.path.join(LAYOUTS, os.path.basename(path))
        name = os.path.basename(path)[:-4]
        near, wide = related(name)
        todo = []
        for m, cls, vid, has in views(path):
            if has:
                state, where = 'src', ''
            else:
                where = filled(vid, near, wide) if vid else None
                state = 'filled' if where else 'placeholder'
                if not where:
                    where = placeholder(vid)
                    todo.append((m, where))
            counts[state] = counts.get(state, 0) + 1
            if state == 'placeholder':
                counts['@' + where] = counts.get('@' + where, 0) + 1
            print('\t'.join((name, vid or '-', cls.split('.')[-1], state, where)))
        if apply and todo:
            text = open(path, encoding='utf-8').read()
            for m, d in sorted(todo, key=lambda x: -x[0].start()):
                text = add_src(text, m, d)
            open(path, 'w', encoding='utf-8').write(text)
    print('# ' + ', '.join('%s %d' % kv for kv in sorted(counts.items())), file=sys.stderr)

main(sys.argv[1:])
