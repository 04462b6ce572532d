# Placeholder art: one solid shape per image name that the code or the layouts use.
import zlib, struct, hashlib, os, re, subprocess, sys
def png(path, rgb, w=48, h=48, circle=False):
    rows = b''
    for y in range(h):
        row = b'\x00'
        for x in range(w):
            inside = not circle or (x-w/2+.5)**2 + (y-h/2+.5)**2 <= (w/2)**2
            row += bytes(rgb) + (b'\xff' if inside else b'\x00')
        rows += row
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
# Images that code puts on a button carry the button's word (a font that the machine has: the one in
# Robolectric's native runtime jar, after a build); needs Debian's python3-pil (/usr/bin/python3).
WORDS = {'download_icon': '保存', 'ic_tp': '投屏', 'ic_complete': '完成', 'back_white_icon': '返回',
         'ic_play': '播放', 'ic_pause': '暂停', 'ic_video_play': '播放', 'ic_video_pause': '暂停',
         'icon_set_notice_open': '个性化推荐：开', 'icon_set_notice_close': '个性化推荐：关',
         'budagou': '选择', 'dagou': '已选', 'ic_graffiti_rubber': '橡皮擦', 'ic_graffiti_rubber_select': '橡皮擦'}
def worded(path, rgb, word):
    import glob, io, zipfile
    from PIL import Image, ImageDraw, ImageFont
    jar = glob.glob(os.path.expanduser('~/.m2/repository/org/robolectric/nativeruntime-dist-compat/*/*.jar'))[0]
    font = ImageFont.truetype(io.BytesIO(zipfile.ZipFile(jar).read('fonts/DroidSansFallback.ttf')), 40)
    w = max(96, 42 * len(word) + 16)
    img = Image.new('RGBA', (w, 80), (0, 0, 0, 0))
    draw = ImageDraw.Draw(img)
    draw.rounded_rectangle((0, 0, w - 1, 79), 16, fill=tuple(rgb))
    ink = (0, 0, 0) if sum(rgb) > 420 else (255, 255, 255)
    draw.text((w / 2, 40), word, font=font, fill=ink, anchor='mm')
    img.save(path)
src = subprocess.run("grep -rhoE 'R\\.(mipmap|drawable)\\.[A-Za-z0-9_]+' src/main/java", shell=True, capture_output=True, text=True).stdout.split()
lay = subprocess.run("grep -rhoE '@(mipmap|drawable)/[A-Za-z0-9_]+' src/main/res src/main/AndroidManifest.xml", shell=True, capture_output=True, text=True).stdout.split()
names = sorted(set(src)) + ['R.' + x[1:].replace('/', '.') for x in lay]
for n in sorted(set(names)):
    _, kind, name = n.split('.')
    d = 'src/main/res/%s-xxhdpi' % kind if kind == 'mipmap' else 'src/main/res/drawable-xxhdpi'
    os.makedirs(d, exist_ok=True)
    if name not in WORDS and (os.path.exists('src/main/res/drawable/%s.xml' % name) or os.path.exists(os.path.join(d, name + '.png'))): continue
    hsh = hashlib.md5(name.encode()).digest()
    # darker for selected/checked states, lighter for normal ones, so states tell apart
    base = [60 + hsh[0] % 140, 60 + hsh[1] % 140, 60 + hsh[2] % 140]
    if re.search(r'(_s|_sel|select(ed)?|_on|checked|_press(ed)?|_p)$', name) and not re.search('unselect', name):
        base = [max(0, c - 50) for c in base]
    if name in WORDS: worded(os.path.join(d, name + '.png'), base, WORDS[name])
    else: png(os.path.join(d, name + '.png'), base, circle=hsh[3] % 2 == 0)
