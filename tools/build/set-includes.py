#!/usr/bin/env python3
"""Writes the compiler's includes in pom.xml from $BUILD_WORK/closure.txt (a whole folder as dir/*.java)."""
import subprocess, os, re, collections
HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.environ.get('BUILD_WORK', '/tmp/wedqq-build')
os.chdir(os.environ.get('ROOT', os.path.dirname(os.path.dirname(HERE))))
first = subprocess.run(['git','ls-tree','-r','--name-only',subprocess.run(['git','rev-list','--max-parents=0','HEAD'],capture_output=True,text=True).stdout.split()[0],'src/main/java'],capture_output=True,text=True).stdout.split()
alljava = collections.defaultdict(set)
import glob
for f in glob.glob('src/main/java/**/*.java', recursive=True):
    alljava[os.path.dirname(f)].add(f)
inc = set(l.strip() for l in open(os.environ.get('OUT', os.path.join(WORK, 'closure.txt'))) if l.strip())
bydir = collections.defaultdict(set)
for f in inc: bydir[os.path.dirname(f)].add(f)
lines = []
for d in sorted(bydir):
    rel = d[len('src/main/java/'):]
    if bydir[d] == alljava[d]:
        lines.append(rel + '/*.java')
    else:
        lines += [f[len('src/main/java/'):] for f in sorted(bydir[d])]
stubs = sorted(os.path.relpath(f, 'stubs') for f in glob.glob('stubs/**/*.java', recursive=True))
lines += stubs
block = ''.join('            <include>%s</include>\n' % l for l in lines)
p = open('pom.xml').read()
p = re.sub(r'(<includes>\n)(.*?)(\s*</includes>)', lambda m: m.group(1) + '            <include>**/R.java</include>\n' + block.rstrip('\n') + m.group(3), p, flags=re.S)
open('pom.xml', 'w').write(p)
print(len(lines), 'include lines')
